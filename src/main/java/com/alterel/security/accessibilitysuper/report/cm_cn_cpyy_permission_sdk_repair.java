/*
 * Fills one row for the cm_cn_cpyy_permission_sdk_repair table from six byte values plus a fixed
 * version, then calls the inherited report.
 */
package com.alterel.security.accessibilitysuper.report;

public class cm_cn_cpyy_permission_sdk_repair extends SDKBaseInfocReportItem {
    private static final String TABLE_NAME = "cm_cn_cpyy_permission_sdk_repair";
    private static final byte VERSION = 1;

    public cm_cn_cpyy_permission_sdk_repair() {
        super(TABLE_NAME);
    }

    /**
     * repailtype goes under the key "repairtype" and scence under "scene"; version is always 1.
     */
    public void reportData(byte source, byte scence, byte repairall, byte repailtype, byte success, byte network) {
        set("source", source);
        set("scene", scence);
        set("repairall", repairall);
        set("repairtype", repailtype);
        set("success", success);
        set("network", network);
        set("version", VERSION);
        report();
    }
}
