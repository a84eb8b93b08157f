/*
 * Builds a "gamemaster_game_assistant_srv" report row recording the floating window state and
 * network type; setters chain and the caller sends the row with report().
 */
package com.cm.game.launcher.report;

import com.cm.game.launcher.SGameApp;
import com.cmcm.library.infoc.CommonSupportReportBase;
import com.cmcm.library.network.NetworkUtil;

public class gamemaster_game_assistant_srv extends CommonSupportReportBase {


    /**
     * Values for showFloat: 1 displayed, 2 not displayed, 3 still loading.
     */
    public static final byte SHOW_FLOAT_DISPLAY = 1;
    public static final byte SHOW_FLOAT_NOT_DISPLAY = 2;
    public static final byte SHOW_FLOAT_LOADING = 3;

    public gamemaster_game_assistant_srv() {
        super("gamemaster_game_assistant_srv");
    }

    public gamemaster_game_assistant_srv showFloat(byte showFloat) {
        set("show_float", showFloat);
        return this;
    }

    public gamemaster_game_assistant_srv network() {
        set("network", (byte) NetworkUtil.getNetworkType(SGameApp.getAppContext()));
        return this;
    }
}
