package com.cmcm.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The client's saved state, in the preference file the environment names.
 */
class KSupportConfig {
    private static final String LAST_BATCH_REPORT_TIME = "last_batch_report_time";

    private final Context mContext;
    private final String mPrefName;

    KSupportConfig(Context context, String prefName) {
        mContext = context;
        mPrefName = prefName;
    }

    long getLastBatchReportTime() {
        return getPref().getLong(LAST_BATCH_REPORT_TIME, 0);
    }

    void setLastBatchReportTime(long time) {
        getPref().edit().putLong(LAST_BATCH_REPORT_TIME, time).apply();
    }

    private SharedPreferences getPref() {
        return mContext.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
    }
}
