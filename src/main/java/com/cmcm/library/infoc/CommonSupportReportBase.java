/*
 * Collects one report row as key/value strings and passes it to CommonSupportWrapper.report under
 * a table name. A caller sets the table name, fills fields with the set overloads, then calls
 * report. Numbers and booleans are stored as decimal strings. A seconds timestamp is added when
 * none was set.
 */
package com.cmcm.library.infoc;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.library.host.HostHelper;

import java.util.HashMap;
import java.util.Map;

public class CommonSupportReportBase {

    /**
     * Read once per instance from HostHelper when the object is built.
     */
    private final boolean isDebug = HostHelper.getInstance().isDebug();

    private static final int TRUE = 1;
    private static final int FALSE = 0;

	private String mName;
	private boolean mForceReport;
	private Map<String, String> mData;
	
	public CommonSupportReportBase() {
		mForceReport = true;
		mData = new HashMap<String, String>();
	}

	public CommonSupportReportBase(String tableName) {
		this();
		mName = tableName;
	}

	public void setTableName(String name) {
		mName = name;
	}
	
	protected void log(String msg) {
		if (isDebug) {
			Log.d(mName == null ? "CommonSupportReportBase": mName, String.format("[%s] --> %s", mName, msg));
		}
	}
	
	public void setForceReportEnabled() {
		mForceReport = true;
	}
	
	public void set(String key, long value) {
		mData.put(key, String.valueOf(value));
		log(String.format("SET L: %s=%d", key, value));
	}
	
	public void set(String key, int value) {
		mData.put(key, String.valueOf(value));
		log(String.format("SET I: %s=%d", key, value));
	}
	
	public void set(String key, short value) {
		mData.put(key, String.valueOf(value));
		log(String.format("SET I: %s=%d", key, value));
	}
	
	public void set(String key, byte value) {
		mData.put(key, String.valueOf(value));
		log(String.format("SET I: %s=%d", key, value));
	}
	
	/**
	 * Stores "1" for true and "0" for false through the int overload.
	 */
	public void set(String key, boolean value) {
		set(key, (value ? TRUE : FALSE));
	}
	
	/**
	 * A null value is skipped, so any earlier value for the key stays. Ampersands become
	 * underscores because CommonSupportWrapper joins pairs with '&'; for example, "a&b" is stored
	 * as "a_b".
	 */
	public void set(String key, String value) {
		if (value != null) {
			if (!TextUtils.isEmpty(value)) {
				value = value.replace("&", "_");
			}
			mData.put(key, value);
			log(String.format("SET I: %s='%s'", key, value));
		}
	}
	
	/**
	 * Outside debug builds, an empty name or empty map is not rejected here. An empty map still
	 * gets the timestamp, so it goes out with that one field. CommonSupportWrapper.reportData
	 * drops an empty table name.
	 */
	public final void report() {
		if (TextUtils.isEmpty(mName) || mData.isEmpty()) {
			if (isDebug) {
				throw new RuntimeException("tableName is empty or data is empty");
			}
		}
		if (TextUtils.isEmpty(mData.get("uptime2"))) {
			mData.put("uptime2", String.valueOf(System.currentTimeMillis() / 1000));
		}
		CommonSupportWrapper.report(mName, mData, mForceReport);
	}
}
