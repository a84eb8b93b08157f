package com.cmcm.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The client's saved state, in the preference file the environment names.
 */
class KSupportConfig {
    private static final String LAST_BATCH_REPORT_TIME = "last_batch_report_time";

    private final SharedPreferences mPref;

    KSupportConfig(Context context, String prefName) {
        mPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    long getLastBatchReportTime() {
        return mPref.getLong(LAST_BATCH_REPORT_TIME, 0);
    }

    void setLastBatchReportTime(long time) {
        mPref.edit().putLong(LAST_BATCH_REPORT_TIME, time).apply();
    }
}
