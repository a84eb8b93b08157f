/*
 * Builds a "gamemaster_local_gameinfo" report row describing a local game scan: its source,
 * duration, number of games found and the network type.
 */
package com.cm.game.launcher.report;

import com.cm.game.launcher.SGameApp;
import com.cmcm.library.infoc.CommonSupportReportBase;
import com.cmcm.library.network.NetworkUtil;

public class gamemaster_local_gameinfo extends CommonSupportReportBase {


    public static final byte SCAN_NEW_USER = 1;
    /**
     * Source codes as in the source() comment: 1 first game filtering, 2 app cache.
     */
    public static final byte SCAN_CACHE = 2;

    public gamemaster_local_gameinfo() {
        super("gamemaster_local_gameinfo");
    }

    public gamemaster_local_gameinfo network() {
        set("network", (byte) NetworkUtil.getNetworkType(SGameApp.getAppContext()));
        return this;
    }

    /**
     * 1:首次筛选游戏，2：应用缓存
     */
    public gamemaster_local_gameinfo source(byte source) {
        set("source", source);
        return this;
    }

    /**
     * 扫描时长
     */
    public gamemaster_local_gameinfo scanTime(long scanTime) {
        set("scan_time", scanTime);
        return this;
    }

    /**
     * 游戏数量
     */
    public gamemaster_local_gameinfo gameNum(int gameNum) {
        set("game_num", gameNum);
        return this;
    }

    /**
     * Writes all four fields, refreshing the network type, and sends in a single call, so values
     * from an earlier call on the same instance are overwritten.
     */
    public void gameInfoReport(long scanTime, int gameNum, byte source) {
        this.network().scanTime(scanTime).gameNum(gameNum).source(source).report();
    }
}
