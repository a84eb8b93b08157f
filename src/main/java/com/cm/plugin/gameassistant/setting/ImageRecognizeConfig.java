/*
 * Static logging switches for image recognition. The image-logging flag has accessors that read
 * and toggle it under a lock, while logIndex is a plain public counter with no guard.
 */
package com.cm.plugin.gameassistant.setting;

public class ImageRecognizeConfig {
	
	private static final Boolean isEnableLog = true;
	
	public static final Boolean isRepeatInvoke = true;
	
	public static boolean isEnable(){
		return isEnableLog;
	}
	
	
	public static int logIndex = 0;
	public static Boolean isLogingImgInfo = false;
	/**
	 * Guards isLogingImgInfo so that start, stop and query calls from different threads see one
	 * consistent value.
	 */
	private static final Object sLogImgLock = new Object();
	
	
	
	public static boolean isLogingImg()
	{
		synchronized(sLogImgLock) 
		{
			return isLogingImgInfo;
		}	
	}
	
	public static void startLogingImg()
	{
		synchronized(sLogImgLock) 
		{
			isLogingImgInfo = true;
		}
	}
	
	public static void stopLogingImg()
	{
		synchronized(sLogImgLock) 
		{
			isLogingImgInfo = false;
		}
	}
	

	
}
