/*
 * Fills one row for the cm_cn_cpyy_permission_sdk_pageinfo table from five byte values plus a
 * fixed version, then calls the inherited report.
 */
package com.alterel.security.accessibilitysuper.report;

public class cm_cn_cpyy_permission_sdk_pageinfo extends SDKBaseInfocReportItem {
    private static final String TABLE_NAME = "cm_cn_cpyy_permission_sdk_pageinfo";
    private static final byte VERSION = 1;

    public cm_cn_cpyy_permission_sdk_pageinfo() {
        super(TABLE_NAME);
    }

    /**
     * The scence argument is stored under the key "scene", and version is always 1.
     */
    public void reportData(byte source, byte scence,
                           byte act, byte api, byte network) {
        set("source", source);
        set("scene", scence);
        set("act", act);
        set("api", api);
        set("network", network);
        set("version", VERSION);
        report();
    }
}
