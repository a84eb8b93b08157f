/*
 * Builds "gamemaster_mainpage_click" report rows for main page interactions: the panel where it
 * happened, the button pressed, free-form extra text and the network type. mainPageClickReport
 * fills all of them and sends in one call.
 */
package com.cm.game.launcher.report;

import com.cm.game.launcher.SGameApp;
import com.cmcm.library.infoc.CommonSupportReportBase;
import com.cmcm.library.network.NetworkUtil;

public class gamemaster_mainpage_click extends CommonSupportReportBase {


    /**
     * Values repeat across groups: MAIN_PAGE, SWITCH_PAGE, UP_PAGE, UNINST_PAGE, START_GAME_PAGE
     * and OPEN_PAGE (1 to 6) match the page_how list, while the click constants go to
     * button_click. For example, 3 means the update panel in page_how but GAME_ACC_CLICK in
     * button_click, so a constant only has meaning together with the field it is passed to.
     */
    public static final byte PAGE_CLICK = 0;
    public static final byte MAIN_PAGE = 1;
    public static final byte SWITCH_PAGE = 2;
    public static final byte GAME_ACC_CLICK = 3;
    public static final byte GAME_NOT_DISTURB_CLICK = 4;
    public static final byte SAVE_POWER_CLICK = 5;
    public static final byte OPEN_PAGE = 6;
    public static final byte GAME_ACC_SWITCH_CLICK = 7;
    public static final byte GAME_NOT_DISTURB_SWITCH_CLICK = 8;
    public static final byte SAVE_POWER_SWITCH_CLICK = 9;
    public static final byte UP_PAGE = 3;
    public static final byte UNINST_PAGE = 4;
    public static final byte START_GAME_PAGE = 5;
    public static final byte START_GAME_CLICK = 1;
    public static final byte SUPERMAN_CLICK = 2;
    public static final byte SUPERMAN_SWITCH_CLICK = 6;
    public static final byte TOAST_LEFT_CLICK = 12;
    public static final byte TOAST_RIGHT_CLICK = 13;
    public static final byte LATEST_GAME_CLICK = 14;
    public static final byte MY_GAME_CLICK = 15;
    public static final byte FEEDBACK_CLICK = 16;

    public static final byte BACK_CLICK = 10;
    public static final byte HOME_CLICK = 11;

    public gamemaster_mainpage_click() {
        super("gamemaster_mainpage_click");
    }

    public gamemaster_mainpage_click network() {
        set("network", (byte) NetworkUtil.getNetworkType(SGameApp.getAppContext()));
        return this;
    }

    /**
     * 1:主页 2:切换面板 3:更新面板 4:卸载面板 5:启动游戏 6:打开面板
     */
    public gamemaster_mainpage_click pageHow(byte pageHow) {
        set("page_how", pageHow);
        return this;
    }

    /**
     * 用户点击的按钮
     */
    public gamemaster_mainpage_click buttonClick(byte buttonClick) {
        set("button_click", buttonClick);
        return this;
    }

    /**
     * 需要上报的附加信息
     */
    public gamemaster_mainpage_click extend(String extend) {
        set("extend", extend);
        return this;
    }


    /**
     * The network type is read again on each call, and every field is overwritten, so one instance
     * can send several rows in turn.
     */
    public void mainPageClickReport(byte page, byte buttonClick, String extend) {
        this.network().pageHow(page).buttonClick(buttonClick).extend(extend).report();
    }
}
