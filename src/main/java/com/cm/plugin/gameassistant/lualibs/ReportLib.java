/*
 * Collects a script-supplied table of integer fields, fills in a network value when none is given,
 * and passes the table name and fields to CommonSupportWrapper.report. The field map is a member
 * that is reused across calls, and report clears it first, so each report carries only its own
 * fields.
 */
package com.cm.plugin.gameassistant.lualibs;

import android.text.TextUtils;

import com.cm.plugin.gameassistant.luahelper.LuaTable;
import com.cm.plugin.gameassistant.util.NetworkUtil;
import com.cmcm.library.host.HostHelper;
import com.cmcm.library.infoc.CommonSupportWrapper;

import java.util.HashMap;
import java.util.Map;

public class ReportLib {
    public static final  String TABLE_NAME = "table_name";
    public static final  String REPORT_DATA = "report_data";
    private Map<String, String> mData = new HashMap<String, String>();
    private boolean mForceReport = false;

    /**
     * Expects a table name under "table_name" and a key/value table under "report_data", and
     * returns without reporting when either is null. Each value is read as an int and stored as
     * its decimal string, so 3 becomes "3".
     */
    public void report(LuaTable tableValues) {
        clearData();
        String tableName = tableValues.get(TABLE_NAME).getString();
        if (tableName == null) {
            return;
        }
        LuaTable reportData = (LuaTable) tableValues.get(REPORT_DATA);
        if (reportData == null) {
            return;
        }
        for (String key : reportData.getKeys()) {
            int  value = reportData.get(key).getInt();
            mData.put(key, String.valueOf(value));
        }
        // A network entry supplied by the script is kept; only a missing or empty one is filled
        // from the current network type.
        if (TextUtils.isEmpty(mData.get("network"))) {
            mData.put("network", String.valueOf(NetworkUtil.getNetworkType(HostHelper.getInstance().getAppContext())));
        }
        // Nothing resets this flag, so every report that reaches this point is sent as forced.
        setForceReportEnabled();
        CommonSupportWrapper.report(tableName, mData, mForceReport);
    }

    public void clearData() {
        if (mData != null) {
            mData.clear();
        }
    }

    public void setForceReportEnabled() {
        this.mForceReport = true;
    }
}
