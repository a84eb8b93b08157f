/*
 * Adapts the guide view interface onto an SGameAssistGuideHandler built in the private
 * constructor, so instances come only from createInstance. Each call is forwarded to the handler,
 * show and hide also write a debug log, and the Bundle passed to show is not used.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl;

import android.content.Context;
import android.os.Bundle;

import com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler.SGameAssistGuideHandler;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameAssistGuideView;
import com.cm.plugin.gameassistant.util.LogUtils;

public class SGameAssistGuideView implements ISGameAssistGuideView {

	private Context mContext;
	private SGameAssistGuideHandler mGuideFloatViewHandler;
	
	public static ISGameAssistGuideView createInstance(Context context) {return new SGameAssistGuideView(context);}
	
	private SGameAssistGuideView(Context context) 
	{
		this.mContext = context;
		this.mGuideFloatViewHandler = new SGameAssistGuideHandler(context);
	}
	
	@Override
	public void create() 
	{
		mGuideFloatViewHandler.createView();
	}

	@Override
	public void show(Bundle params) 
	{
		mGuideFloatViewHandler.show();
		LogUtils.d("SGameSettingView", "show");
	}

	@Override
	public void hide() 
	{
		mGuideFloatViewHandler.hide();
		LogUtils.d("SGameSettingView", "hide");
	}

	@Override
	public void destroy() 
	{
		mGuideFloatViewHandler.destroy();
	}

	/**
	 * Created and showing states are answered by the handler rather than by any field kept here.
	 */
	@Override
	public boolean hasCreated() 
	{
		return mGuideFloatViewHandler.hasCreate();
	}

	@Override
	public boolean isShowing() 
	{
		return mGuideFloatViewHandler.isWindowShowing();
	}

}
