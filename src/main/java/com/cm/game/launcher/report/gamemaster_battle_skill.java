/*
 * Builds a "gamemaster_battle_skill" report row from the current network type plus the op, source
 * and click bytes chosen by the caller, with chaining setters that return this before report().
 */
package com.cm.game.launcher.report;

import com.cm.game.launcher.SGameApp;
import com.cmcm.library.infoc.CommonSupportReportBase;
import com.cmcm.library.network.NetworkUtil;

public class gamemaster_battle_skill extends CommonSupportReportBase {


    public gamemaster_battle_skill() {
        super("gamemaster_battle_skill");
    }


    public gamemaster_battle_skill network() {
        set("network", (byte) NetworkUtil.getNetworkType(SGameApp.getAppContext()));
        return this;
    }

    public gamemaster_battle_skill op(byte op) {
        set("op", op);
        return this;
    }

    public gamemaster_battle_skill source(byte source) {
        set("source", source);
        return this;
    }


    public gamemaster_battle_skill click(byte click) {
        set("click", click);
        return this;
    }

}
