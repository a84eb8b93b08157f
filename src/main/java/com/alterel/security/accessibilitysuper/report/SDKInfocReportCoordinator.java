/*
 * Keeps one shared coordinator that passes each report call to the callback last given to
 * setReadportCallback; until a callback is set, every report is dropped.
 */
package com.alterel.security.accessibilitysuper.report;

import java.util.Map;

public class SDKInfocReportCoordinator {
    public interface Callback {
        void onReport(String tableName, Map<String, String> contentVals, boolean force);
    }

    private static SDKInfocReportCoordinator mInstance = null;
    private Callback mReportCallback = null;

    private SDKInfocReportCoordinator() {

    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static SDKInfocReportCoordinator getInstance() {
        if (mInstance == null) {
            mInstance = new SDKInfocReportCoordinator();
        }
        return mInstance;
    }

    /**
     * With no callback set this returns without doing anything.
     */
    public void report(String tableName, Map<String, String> contentVals, boolean force) {
        if (mReportCallback != null) {
            mReportCallback.onReport(tableName, contentVals, force);
        }
    }

    public void setReportCallback(Callback callback) {
        mReportCallback = callback;
    }
}
