/*
 * Builds a "gamemaster_act_srv" report row holding a new-or-old-user flag (1 or 2) and the current
 * network type; each setter returns this so the fields can be chained before report().
 */
package com.cm.game.launcher.report;

import com.cm.game.launcher.SGameApp;
import com.cmcm.library.infoc.CommonSupportReportBase;
import com.cmcm.library.network.NetworkUtil;

public class gamemaster_act_srv extends CommonSupportReportBase {

    public static final byte NEW_USER = 1;
    public static final byte OLD_USER = 2;

    public gamemaster_act_srv() {
        super("gamemaster_act_srv");
    }

    public gamemaster_act_srv isNew(byte isNew) {
        set("isnew", isNew);
        return this;
    }

    public gamemaster_act_srv network() {
        set("network", (byte) NetworkUtil.getNetworkType(SGameApp.getAppContext()));
        return this;
    }
}
