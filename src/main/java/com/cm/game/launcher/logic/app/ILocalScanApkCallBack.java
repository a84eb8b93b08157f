/*
 * Listener for a scan of installed apps: start, each game found, the full result, nothing found,
 * or failure.
 */
package com.cm.game.launcher.logic.app;

import com.cm.game.launcher.bean.GameInfoBean;

import java.util.List;

public interface ILocalScanApkCallBack {

    void onScanStart();

    void onScanCompleted(List<GameInfoBean> appResult);

    void onScanApkPro(GameInfoBean appModel);

    void onScanApkNone();

    void onScanFailed();
}
