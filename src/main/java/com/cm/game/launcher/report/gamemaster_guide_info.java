/*
 * Builds "gamemaster_guide_info" report rows about guide screens: which guide, whether it was the
 * first showing, its text, and whether it was displayed or clicked and where. The constructor
 * presets every field through reset, so unset fields go out as zero or an empty string.
 */
package com.cm.game.launcher.report;

import com.cm.game.launcher.SGameApp;
import com.cmcm.library.infoc.CommonSupportReportBase;
import com.cmcm.library.network.NetworkUtil;

public class gamemaster_guide_info extends CommonSupportReportBase {

    /**
     * Zero matches the default that reset writes into op and click_area.
     */
    public static final byte GUIDE_DISPLAY_CLICK = 0;

    /**
     * op values; BACK_CLICK, HOME_CLICK and GUIDE_CLICK are click_area values, and FIRST and
     * NOT_FIRST go to isfirst.
     */
    public static final byte OP_DISPLAY = 1;
    public static final byte OP_CLICK = 2;
    public static final byte BACK_CLICK = 1;
    public static final byte HOME_CLICK = 2;
    public static final byte GUIDE_CLICK = 3;
    public static final byte FIRST = 1;
    public static final byte NOT_FIRST = 2;

    /**
     * guide_type values run from 1 to 8 across these two groups.
     */
    public static final byte GUIDE_FIRST_TYPE = 1;
    public static final byte GUIDE_SECOND_TYPE = 2;
    public static final byte GUIDE_THIRD_TYPE = 3;

    public static final byte GUIDE_FLOAT_TYPE = 4;
    public static final byte GUIDE_NOTICE_TYPE = 5;
    public static final byte GUIDE_SCREENSHOT_TYPE = 6;
    public static final byte GUIDE_GAME_SUPERMAN_TYPE = 7;
    public static final byte GUIDE_GAME_TYPE = 8;

    public gamemaster_guide_info() {
        super("gamemaster_guide_info");
        reset();
    }


    /**
     * Sets every field so a reused instance can be cleared before its next report; the network
     * type is refreshed as part of it.
     */
    public void reset() {
        network();
        guideType((byte) 0);
        isFirst((byte) 0);
        guideCopy("");
        network();
        op((byte) 0);
        clickArea((byte) 0);
    }

    public gamemaster_guide_info network() {
        set("network", (byte) NetworkUtil.getNetworkType(SGameApp.getAppContext()));
        return this;
    }

    public gamemaster_guide_info guideType(byte guideType) {
        set("guide_type", guideType);
        return this;
    }

    public gamemaster_guide_info guideCopy(String guideCopy) {
        set("guide_copy", guideCopy);
        return this;
    }

    public gamemaster_guide_info isFirst(byte isFirst) {
        set("isfirst", isFirst);
        return this;
    }

    public gamemaster_guide_info op(byte op) {
        set("op", op);
        return this;
    }

    public gamemaster_guide_info clickArea(byte clickArea) {
        set("click_area", clickArea);
        return this;
    }
}
