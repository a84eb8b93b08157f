package com.alterel.security.accessibilitysuper.report;

import java.util.HashMap;
import java.util.Map;

/**
 * One report row: the values set on it go to SDKInfocReportCoordinator under the table name.
 */
public class SDKBaseInfocReportItem {
    private final String mTableName;
    private final Map<String, String> mData = new HashMap<>();

    public SDKBaseInfocReportItem(String tableName) {
        mTableName = tableName;
    }

    public void set(String key, byte value) {
        mData.put(key, String.valueOf(value));
    }

    public void report() {
        SDKInfocReportCoordinator.getInstance().report(mTableName, mData, false);
    }
}
