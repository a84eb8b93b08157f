/*
 * Orders a game list so the one listed package lands first or second. It decides using a first-run
 * preference and the continue_day counts in the games table. When that package is not installed,
 * the input list is returned as is. Otherwise pushSgame rebuilds the list with that package at the
 * chosen index.
 */
package com.cm.game.launcher.logic.app.scangame;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cm.game.launcher.bean.GameInfoBean;
import com.cm.game.launcher.db.DatabaseHelper;
import com.cm.plugin.gameassistant.util.LogUtils;
import com.cmcm.library.host.HostHelper;
import com.cmcm.library.util.PackageUtils;
import com.cmcm.library.util.PreferencesUtils;

import java.util.LinkedList;
import java.util.List;

public class GameSort {

    private static final String TAG = GameSort.class.getSimpleName();
    /**
     * Read once when the class loads; both the install check and the database access use it.
     */
    private static Context mContext = HostHelper.getInstance().getAppContext();

    private static final String SGAME = "com.tencent.tmgp.sgame";

    public static List<GameInfoBean> sortGameList(List<GameInfoBean> gameInfoList) {
        List<GameInfoBean> sortList = null;
        if (!hasSgame()) { //  未安装sgame游戏
            sortList = gameInfoList;
        } else {  //  安装了sgame游戏
            // Defaults to true, so while the preference has never been written the package goes
            // first.
            boolean isFirstStartApp = PreferencesUtils.getInstance().getBoolean("is_first_start_app", true);
            if (isFirstStartApp) {
                sortList = pushSgame(gameInfoList, 0);
            } else {
                SQLiteDatabase db = DatabaseHelper.getDatabase(mContext);
                // Stays 1 when the package has no row; with several rows the last one wins.
                int continueDay = 1;
                //  sggame游戏已经玩了3天
                Cursor cursor = db.query("games", new String[]{"continue_day"},
                        "pkg_name=?", new String[]{SGAME}, null, null, null);
                while (cursor.moveToNext()) {
                    continueDay = cursor.getInt(0);
                    LogUtils.d(TAG, "++++++++++++++++++++++++++++continueDay " + continueDay);
                }
                cursor.close();
                if (continueDay >= 3) {
                    sortList = pushSgame(gameInfoList, 0);
                } else {
                    // Here the package has fewer than 3 days, so the game now at index 0 decides.
                    // If that game has 3 or more days it keeps first place and the package goes
                    // second: a package with 2 days and a top game with 5 gives index 1. A top
                    // game with no row keeps the package's own count, so it gives index 0.
                    String topApp = null;
                    if (gameInfoList != null && gameInfoList.size() > 0) {
                        topApp = gameInfoList.get(0).getAppPkgName();
                    }
                    // Reached only for a null or empty list, or a first entry with no package
                    // name; null is returned.
                    if (topApp == null) {
                        return sortList;
                    }
                    Cursor cursor1 = db.query("games", new String[]{"continue_day"},
                            "pkg_name=?", new String[]{topApp}, null, null, null);
                    while (cursor1.moveToNext()) {
                        continueDay = cursor1.getInt(0);
                    }
                    cursor1.close();
                    db.close();
                    if (continueDay >= 3) {
                        sortList = pushSgame(gameInfoList, 1);
                    } else {
                        sortList = pushSgame(gameInfoList, 0);
                    }
                }
            }
        }
        return sortList;
    }

    /**
     * 将sgame游戏放在指定位置
     */
    private static List<GameInfoBean> pushSgame(List<GameInfoBean> gameInfoList, int index) {
        List<GameInfoBean> sortedGameInfoList = null;
        // Null or empty input gives null.
        if (gameInfoList != null && gameInfoList.size() > 0) {
            sortedGameInfoList = new LinkedList<>();
            // Other games keep their relative order. For example, [A, pkg, B] with index 1 gives
            // [A, pkg, B], and with index 0 gives [pkg, A, B].
            for (GameInfoBean gameInfoBean : gameInfoList) {
                String gameInfoBeanPkgName = gameInfoBean.getAppPkgName();
                if (SGAME.equals(gameInfoBeanPkgName)) {
                    sortedGameInfoList.add(index, gameInfoBean);
                } else {
                    sortedGameInfoList.add(gameInfoBean);
                }
            }
        }
        return sortedGameInfoList;
    }

    private static boolean hasSgame() {
        return PackageUtils.isPkgInstalled(mContext, SGAME);
    }
}
