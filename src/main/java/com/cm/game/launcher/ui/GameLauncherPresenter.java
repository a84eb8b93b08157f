/*
 * Presenter for the main screen. It gets game lists either from the app cache or from a
 * synchronous local scan, and pushes the first game and the full list to the view. It also applies
 * first-launch default switch states and sends scan reports. The is_first_start_app preference
 * ties several methods together. It decides whether to show the splash, whether the defaults are
 * written, and which report code is sent. It stays true until setFirstIntoAppInfo(false) is
 * called.
 */
package com.cm.game.launcher.ui;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.cm.game.launcher.SGameApp;
import com.cm.game.launcher.bean.ApkInfoBean;
import com.cm.game.launcher.bean.GameInfoBean;
import com.cm.game.launcher.data.repository.SwitchRepository;
import com.cm.game.launcher.logic.app.ILocalScanApkCallBack;
import com.cm.game.launcher.logic.app.scangame.ScanGameManager;
import com.cm.game.launcher.report.gamemaster_local_gameinfo;
import com.cm.game.launcher.report.gamemaster_mainpage_click;
import com.cmcm.library.util.PackageUtils;
import com.cmcm.library.util.PreferencesUtils;

import java.util.List;

/**
 * 主页面的 Presenter
 */
public class GameLauncherPresenter implements GameLauncherContract.Presenter {

    private static final String TAG = GameLauncherPresenter.class.getSimpleName();
    private GameLauncherContract.View mGameLauncherView;

    public GameLauncherPresenter(GameLauncherContract.View view) {
        mGameLauncherView = view;
        mGameLauncherView.setPresenter(this);
    }

    @Override
    public void loadGameInfoBean() {
        // Reads only the cached list; when it is null or empty the view gets no call at all,
        // unlike updateGameList.
        List<GameInfoBean> gameInfoList = SGameApp.getGameInfoListForCache();
        if (gameInfoList != null && gameInfoList.size() > 0) {
            mGameLauncherView.showFirstGameAppInfo(gameInfoList.get(0));
            mGameLauncherView.showAllGameList(gameInfoList);
        }
    }

    /**
     * Runs the scan on the calling thread and times it in milliseconds so the report carries the
     * load time.
     */
    private void scanGameInfo(ILocalScanApkCallBack checkScanApkCallBack) {
        long startTime = System.currentTimeMillis();
        List<GameInfoBean> gameApkList = ScanGameManager.getLocalGameApkList();
        // Marks the scan as finished before the result is checked, so an empty scan also counts as
        // finished.
        PreferencesUtils.getInstance().putBoolean("is_scan_finish", true);
        long scanfTime = System.currentTimeMillis() - startTime;
        if (gameApkList != null && gameApkList.size() != 0) {
            gameInfoReport(scanfTime, gameApkList);
            // The first game goes to onScanApkPro before the full list goes to onScanCompleted, so
            // the view fills its header before the list.
            checkScanApkCallBack.onScanApkPro(gameApkList.get(0));
            checkScanApkCallBack.onScanCompleted(gameApkList);
            new gamemaster_mainpage_click().mainPageClickReport((byte) 1, (byte) 0, "");
        } else {
            // Covers both a null and an empty result; gameInfoReport skips the report when the
            // list is null.
            checkScanApkCallBack.onScanApkNone();
            gameInfoReport(scanfTime, gameApkList);
            new gamemaster_mainpage_click().mainPageClickReport((byte) 1, (byte) 0, "");
        }
    }

    @Override
    public void loadGameApkList() {
        // Each callback just forwards to the matching view method; only scanGameInfo decides which
        // of them runs.
        ILocalScanApkCallBack localScanApkCallBack = new ILocalScanApkCallBack() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanApkPro(GameInfoBean gameInfoBean) {
                mGameLauncherView.showFirstGameAppInfo(gameInfoBean);
            }

            @Override
            public void onScanCompleted(List<GameInfoBean> games) {
                mGameLauncherView.showAllGameList(games);
            }

            @Override
            public void onScanFailed() {
                mGameLauncherView.showScanGameFailure();
            }

            @Override
            public void onScanApkNone() {
                mGameLauncherView.showScanGameNone();
            }
        };
        scanGameInfo(localScanApkCallBack);
    }

    @Override
    public List<ApkInfoBean> getApkInfoFromloadLocalConfig(Context context) {
        return null;
    }

    @Override
    public void updateLocalCache(final Context context) {
    }

    @Override
    public boolean isLocalConfig(Context context) {
        return false;
    }

    @Override
    public boolean isInstallWangZheRongYaoGame(Context context) {
        boolean isInstallSgame = PackageUtils.isPkgInstalled(context, "com.tencent.tmgp.sgame");
        return isInstallSgame;
    }

    @Override
    public boolean isHorizontalScreen(Context context) {
        return false;
    }

    @Override
    public void setTabSwitchState(String pkgName) {
        // isSgame dereferences pkgName, so a null name throws NullPointerException.
        boolean isSgameState = isSgame(pkgName);
        boolean isFirstStartApp = PreferencesUtils.getInstance().getBoolean("is_first_start_app", true);
        // The flag is false only for this game on Lollipop or later, and true in every other case.
        if (isSgameState) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PreferencesUtils.getInstance().putBoolean("super_script_switch_state_is_not", false);
            } else {
                PreferencesUtils.getInstance().putBoolean("super_script_switch_state_is_not", true);
            }
            // Defaults are written only while is_first_start_app is still true. For example, this
            // game on API 21 gets script on, acceleration on, do-not-disturb off and power saving
            // on. Any other package, or an older API, gets script off and the other three on.
            if (isFirstStartApp) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setItemSwitchState(true, true, false, true);
                } else {
                    setItemSwitchState(false, true, true, true);
                }
            }
        } else {
            PreferencesUtils.getInstance().putBoolean("super_script_switch_state_is_not", true);
            if (isFirstStartApp) {
                setItemSwitchState(false, true, true, true);
            }
        }
    }

    private void setItemSwitchState(boolean isScript, boolean isAccState, boolean isNotDisturbState, boolean isPowerSavingState) {
        SwitchRepository.getInstance().setGameScriptSwitchState(isScript);
        SwitchRepository.getInstance().setGameAccSwitchState(isAccState);
        SwitchRepository.getInstance().setGameNotDisturbSwitchState(isNotDisturbState);
        SwitchRepository.getInstance().setGamePowerSavingSwitchState(isPowerSavingState);
    }

    @Override
    public boolean isNeedToStartSplash() {
        // The default of true means a fresh install shows the splash until
        // setFirstIntoAppInfo(false) is stored.
        boolean isFirstStartApp = PreferencesUtils.getInstance().getBoolean("is_first_start_app", true);
        return isFirstStartApp;
    }

    @Override
    public boolean isSgame(String pkgName) {
        return pkgName.equals("com.tencent.tmgp.sgame");
    }

    @Override
    public void startGame(Context context, GameInfoBean gameInfoBean, int appState, View view) {
        // A null bean does nothing.
        if (gameInfoBean != null) {
            String pkg = gameInfoBean.getAppPkgName();
            String appName = gameInfoBean.getAppName();
            boolean isInStall = PackageUtils.isPkgInstalled(context, pkg);
            if (isInStall) {
                mGameLauncherView.showStartGame(pkg, appState, view);
            } else {
                // When the package is no longer installed, the cache database is refreshed so the
                // next cached load can reflect the removal.
                mGameLauncherView.showUnInsatllDialog(appName, mGameLauncherView);
                ScanGameManager.updateCacheDB();
            }
        }
    }

    @Override
    public void updateGameList() {
        // Scans again instead of using the cache, and shows the "none" state on an empty or null
        // result.
        List<GameInfoBean> gameApkList = ScanGameManager.getLocalGameApkList();
        if (gameApkList != null && gameApkList.size() > 0) {
            mGameLauncherView.showFirstGameAppInfo(gameApkList.get(0));
            mGameLauncherView.showAllGameList(gameApkList);
        } else {
            mGameLauncherView.showScanGameNone();
        }
    }

    @Override
    public void setFirstIntoAppInfo(boolean value) {
        PreferencesUtils.getInstance().putBoolean("is_first_start_app", value);
    }

    private void gameInfoReport(long loadTime, List<GameInfoBean> gameApkList) {
        if (gameApkList != null) {
            int gameNum = gameApkList.size();
            boolean isFirstIntoApp = PreferencesUtils.getInstance().getBoolean("is_first_start_app", true);
            // Report code 1 marks a scan during the first start and 2 marks any later one; the
            // value depends on whether setFirstIntoAppInfo(false) has already been called.
            if (isFirstIntoApp) {
                new gamemaster_local_gameinfo().gameInfoReport(loadTime, gameNum, (byte) 1);
            } else {
                new gamemaster_local_gameinfo().gameInfoReport(loadTime, gameNum, (byte) 2);
            }
        }
    }

}
