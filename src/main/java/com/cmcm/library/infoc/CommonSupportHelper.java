/*
 * Holds the static settings that the reporting library reads through a KSupportEnv.Environment.
 * init stores the format and control asset names, the application id and the client version.
 * getEnv hands out one shared environment object whose callbacks read those fields on every call.
 * The getters throw a RuntimeException when a field is null or empty, so init or the public
 * setters must run before any environment callback that needs that value. The other environment
 * values are fixed constants.
 */
package com.cmcm.library.infoc;

import android.text.TextUtils;

import com.cmcm.support.KSupportEnv;

public class CommonSupportHelper {

	private static String mFmtAssetFileName;
	private static String mCtrlAssetFileName;
	private static String mApplicationId;
	private static String mPluginFixedVersion;

    /**
     * Sets all four fields at once. It can be called again, and the new values take effect right
     * away because the environment reads the fields on each call instead of copying them.
     */
    public static void init(String fmtAssetFileName,
                            String ctrlAssetFileName,
                            String applicationId,
                            String pluginFixedVersion){
        setFmtAssetFileName(fmtAssetFileName);
        setCtrlAssetFileName(ctrlAssetFileName);
        setApplicationId(applicationId);
        setPluginFixedVersion(pluginFixedVersion);
    }

	public static void setPluginFixedVersion(String pluginFixedVersion) {
		mPluginFixedVersion = pluginFixedVersion;
	}

	/**
	 * Throws rather than returning null or empty, so a missing version fails where it is used; the
	 * environment's getClientVersion relies on this.
	 */
	public static String getPluginFixedVersion() {
		if (TextUtils.isEmpty(mPluginFixedVersion)) {
			throw new RuntimeException("Invalid mPluginFixedVersion for pluginsCommonsLib SupportWrapper");
		}
		return mPluginFixedVersion;
	}
	
	public static void setApplicationId(String applicationId) {
		mApplicationId = applicationId;
	}

	public static String getApplicationId() {
		if (TextUtils.isEmpty(mApplicationId)) {
			throw new RuntimeException("Invalid mApplicationId for pluginsCommonsLib SupportWrapper");
		}
		return mApplicationId;
	}
	
	private static void setFmtAssetFileName(String fileName) {
		mFmtAssetFileName = fileName;
	}
	
	private static String getFmtAssetFileName() {
		if (TextUtils.isEmpty(mFmtAssetFileName)) {
			throw new RuntimeException("Invalid mFmtAssetFileName for pluginsCommonsLib SupportWrapper");
		}
		return mFmtAssetFileName;
	}
	
	private static void setCtrlAssetFileName(String fileName) {
		mCtrlAssetFileName = fileName;
	}
	
	private static String getCtrlAssetFileName() {
		if (TextUtils.isEmpty(mCtrlAssetFileName)) {
			throw new RuntimeException("Invalid mCtrlAssetFileName for pluginsCommonsLib SupportWrapper");
		}
		return mCtrlAssetFileName;
	}
	
	public static KSupportEnv.Environment getEnv() {
		return mEnv;
	}
	
	/**
	 * Created once when the class loads and shared by all callers. The source and destination path
	 * callbacks both return the asset names, so each name serves for both.
	 */
	private static KSupportEnv.Environment mEnv = new KSupportEnv.Environment() {
		
		@Override
		public String getFmtAssetFileName() {
			return CommonSupportHelper.getFmtAssetFileName();
		}
		
		@Override
		public String getCtrlAssetFileName() {
			return CommonSupportHelper.getCtrlAssetFileName();
		}
		
		@Override
		public String getFmtDstFilePath() {
			return CommonSupportHelper.getFmtAssetFileName();
		}
		
		@Override
		public String getCtrlDstFilePath() {
			return CommonSupportHelper.getCtrlAssetFileName();
		}
		
		@Override
		public String getNativeLibPathName() {
			return "/lib/libcmcm_support.so";
		}
		
		@Override
		public String getCacheDirectoryName() {
			return "ksupport_gamemaster";
		}
		
		@Override
		public String getPreferenceConfigName() {
			return "cmcm_support_gamemaster";
		}

		@Override
		public int getMaxCacheCount() {
			return 2000;
		}

		@Override
		public int getDeleteCacheNum() {
			return 500;
		}

		// 5*60*1000 is 300000, and the mobile value below is 30*60*1000, which is 1800000.
		@Override
		public int getIntervalWifiNet() {
			return 5*60*1000;
		}

		@Override
		public int getIntervalMobileNet() {
			return 30*60*1000;
		}

		@Override
		public String getClientVersion() {
			return CommonSupportHelper.getPluginFixedVersion();
		}

		@Override
		public String getClientPrefix() {
			return "gamemaster_";
		}
	};
}
