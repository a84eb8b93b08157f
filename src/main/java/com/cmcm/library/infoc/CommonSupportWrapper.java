/*
 * Builds one process-wide KSupportClientWrap on first use and forwards report strings to it. The
 * instance gets an ISupportContext that supplies the context, the public data, the debug flag and
 * the environment from CommonSupportHelper. report calls init on first use, passing the host's
 * application context and the id stored by an earlier construction. Map reports are flattened into
 * key=value pairs joined by '&'. reportData appends a seconds timestamp field when none is
 * present, then passes the string on.
 */
package com.cmcm.library.infoc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.library.host.HostHelper;
import com.cmcm.support.ISupportCallback;
import com.cmcm.support.ISupportContext;
import com.cmcm.support.KSupportClientWrap;
import com.cmcm.support.KSupportEnv;
import com.cmcm.support.KSupportPublicBean;

import java.util.Map;

public class CommonSupportWrapper {
	private static final String TAG = CommonSupportWrapper.class.getSimpleName();
	private static CommonSupportWrapper mSupportWrapper = null;
	/**
	 * Static, so the id survives the first construction and report can retry init with it.
	 */
	private static String mApplicationId;
	
	private static ISupportCallback mCallback = null;
	/**
	 * Passes library log lines on only while mCallback is set; otherwise they are dropped.
	 */
	private static ISupportCallback mStaticCallback = new ISupportCallback() {
		@Override
		public void onPrintLog(String log) {
			if (null != mCallback) {
				mCallback.onPrintLog(log);
				Log.e(TAG, log);
			}
		}
	};
	
	private KSupportClientWrap mSupportClientWrap = null;
	
	private boolean DEBUG = HostHelper.getInstance().isDebug();
	
	/**
	 * A null context or empty id throws before anything is built, so a failed construction leaves
	 * mSupportWrapper null.
	 */
	private CommonSupportWrapper(final Context context, String applicationId) {
		if (null == context) {
			throw new RuntimeException("Invalid Context for pluginsCommonsLib SupportWrapper");
		}
		
		if (TextUtils.isEmpty(applicationId)) {
			throw new RuntimeException("Invalid mApplicationId for pluginsCommonsLib SupportWrapper");
		}
		
		mApplicationId = applicationId;
		
		mSupportClientWrap = new KSupportClientWrap();
		mSupportClientWrap.init(new ISupportContext() {
			@Override
			public String getPublicData() {
				return PublicDataUtil.getPublicData(context);
			}
			
			@Override
			public Context getApplicationContext() {
				return context;
			}
			
			@Override
			public Boolean isDebugMode() {
				return HostHelper.getInstance().isDebug();
			}
			
			@Override
			public KSupportEnv.Environment getEnv() {
				return CommonSupportHelper.getEnv();
			}
			
			@Override
			public KSupportPublicBean getPublicBean() {
				return null;
			}
			
		}, mStaticCallback);
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one instance. Once an instance
	 * exists, later arguments are ignored.
	 */
	public static synchronized void init(final Context context,
			String applicationId) {
		if (null == mSupportWrapper) {
			mSupportWrapper = new CommonSupportWrapper(context, applicationId);
		}
	}
	
	public static void report(String tableName, String data) {
		report(tableName, data, false);
	}
	
	/**
	 * When the lazy init here is given a context or id the constructor rejects, the constructor's
	 * exception reaches the caller of report.
	 */
	public static void report(String tableName, String data, boolean forceReport) {
		if (null == mSupportWrapper) {
			init(HostHelper.getInstance().getAppContext(),
                    mApplicationId);
		}

		if (null != mSupportWrapper) {
			mSupportWrapper.reportData(tableName, data, forceReport);
		} else if(HostHelper.getInstance().isDebug()) {
			throw new RuntimeException("Uninitialized SupportWrapper");
		}
	}
	
	public static void report(String tableName, Map<String, String> map, boolean forceReport) {
		report(tableName, mapToStr(map), forceReport);
	}
	
	/**
	 * Example: {a=1, b=2} becomes "a=1&b=2", in the map's iteration order. The trailing '&' is
	 * removed, and an empty map gives "".
	 */
	private static String mapToStr(Map<String, String> map) {
		StringBuilder sb = null;
		try {
			sb = new StringBuilder();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				sb.append(entry.getKey()).append("=")
						.append(entry.getValue()).append("&");
			}
			
			if (sb.length() > 1) {
				sb.deleteCharAt(sb.length() - 1);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return (null == sb ? "" : sb.toString());
	}
	
	private void reportData(String tableName, String data, boolean forceReport) {
		if (TextUtils.isEmpty(tableName)) {
			if (DEBUG) {
				Log.e(TAG, "Invalid tableName");
			}
			
			return;
		}
		
		if (TextUtils.isEmpty(data)) {
			if (DEBUG) {
				Log.e(TAG, "Invalid data");
			}
			
			return;
		}
		
		// Example: "a=1" becomes "a=1&uptime2=" followed by the current epoch seconds. The key
		// counts only at the start or right after '&', so a key such as "xuptime2" does not stop
		// the append.
		if (!data.contains("&uptime2=") && !data.startsWith("uptime2=")) {
			String uptime = Long.toString(System.currentTimeMillis() / 1000);
			data += "&uptime2=" + uptime;
		}
		
		mSupportClientWrap.report(data, tableName, forceReport);
		
		if (HostHelper.getInstance().isDebug()) {
		}
	}

}
