/*
 * Holds the app Context statically, set via init or lazily from HostHelper, and forwards cached
 * scanned-game requests to ScanGameManager.
 */
package com.cm.game.launcher;

import android.content.Context;

import com.cm.game.launcher.bean.GameInfoBean;
import com.cm.game.launcher.logic.app.scangame.ScanGameManager;
import com.cmcm.library.host.HostHelper;

import java.util.List;

public class SGameApp {
    public static Context mContext = null;

    public static void init(Context context) {
        mContext = context;
    }

    public static Context getAppContext() {
        // If init was never called, the host's context is fetched once and kept.
        if (mContext == null) {
            mContext = HostHelper.getInstance().getAppContext();
        }
        return mContext;
    }

    /**
     * 获取缓存的已扫描游戏
     */
    public static List<GameInfoBean> getGameInfoListForCache() {
        return ScanGameManager.getCacheGameInfoList();
    }
}
