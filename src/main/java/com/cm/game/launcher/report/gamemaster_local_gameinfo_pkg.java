/*
 * Builds a "gamemaster_local_gameinfo_pkg" report row holding one package name and the current
 * network type; the setters chain before report().
 */
package com.cm.game.launcher.report;

import com.cm.game.launcher.SGameApp;
import com.cmcm.library.infoc.CommonSupportReportBase;
import com.cmcm.library.network.NetworkUtil;

public class gamemaster_local_gameinfo_pkg extends CommonSupportReportBase {


    public gamemaster_local_gameinfo_pkg() {
        super("gamemaster_local_gameinfo_pkg");
    }

    public gamemaster_local_gameinfo_pkg pkgName(String pkgName) {
        set("pkg_name", pkgName);
        return this;
    }

    public gamemaster_local_gameinfo_pkg network() {
        set("network", (byte) NetworkUtil.getNetworkType(SGameApp.getAppContext()));
        return this;
    }
}
