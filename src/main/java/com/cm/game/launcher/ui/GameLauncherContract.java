/*
 * Declares how the game launcher main screen and its presenter talk to each other. The presenter
 * loads or scans the local game list, applies default switch states and decides how to launch a
 * game. It reports every result back through the View's show methods, never by return value.
 */
package com.cm.game.launcher.ui;

import android.content.Context;

import com.cm.base.ui.presenter.IBasePresenter;
import com.cm.base.ui.view.IBaseView;
import com.cm.game.launcher.bean.ApkInfoBean;
import com.cm.game.launcher.bean.GameInfoBean;

import java.util.List;

/**
 * 游戏启动主页面的View和Presenter抽象接口
 */
public class GameLauncherContract {

    /**
     * Both nested interfaces are package-private, so only types in this package implement them.
     * GameLauncherPresenter's constructor binds itself to the view through setPresenter.
     */
    interface View extends IBaseView<Presenter> {

        void showFirstGameAppInfo(GameInfoBean gameInfoBean);

        void showAllGameList(List<GameInfoBean> gameInfoBeanList);

        void showScanGameFailure();

        void showScanGameNone();

        void showClosePluginDialog();

        /**
         * Receives the view itself as its second argument, which lets the dialog call back into
         * the screen.
         */
        void showUnInsatllDialog(String app_name, View gameLauncherInterface);

        /**
         * The Android widget type is fully qualified because the simple name View here means this
         * nested interface.
         */
        void showStartGame(String pkgName, int appState, android.view.View view);
    }

    interface Presenter extends IBasePresenter {

        void loadGameInfoBean();

        void loadGameApkList();

        List<ApkInfoBean> getApkInfoFromloadLocalConfig(Context context);

        void updateLocalCache(final Context context);

        boolean isLocalConfig(Context context);

        boolean isInstallWangZheRongYaoGame(Context context);

        boolean isHorizontalScreen(Context context);

        void setTabSwitchState(String pkgName);

        boolean isNeedToStartSplash();

        boolean isSgame(String pkgName);

        void startGame(Context context, GameInfoBean gameInfoBean, int appState, android.view.View view);

        void updateGameList();

        void setFirstIntoAppInfo(boolean value);

    }

}
