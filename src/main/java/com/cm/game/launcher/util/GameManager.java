/*
 * Starts and stops a game launched from this app, and records that launch in preferences as a
 * from-self flag, a running flag and the package name. startGameByPkgName checks that the package
 * is installed and records the state. It then hands the tracked game to SGameManager for a delayed
 * assistant start, or, for any other game, starts a watch service when usage access is granted,
 * and finally opens the launcher activity. stopGame reverses all of it, but only after a
 * successful start in this process.
 */
package com.cm.game.launcher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.cm.game.launcher.logic.acceleration.AbsAcceleraction;
import com.cm.game.launcher.service.game.BaseCheckGameStateService;
import com.cm.game.launcher.service.game.CheckMyGameStateServiceListener;
import com.cm.plugin.gameassistant.util.LogUtils;
import com.cmcm.library.util.PreferencesUtils;

import java.util.List;

/**
 * 游戏管理类
 *
 * 此类提供了如下功能
 * 启动游戏
 * 关闭游戏 注意关闭游戏 会关闭所有游戏 以及当前游戏的加速进程等
 */

public class GameManager {

    /**
     * Kept in memory only: true from a successful startGameByPkgName until the next stopGame.
     */
    private static Boolean sIsGameStart = false;

    public static void setStartGameFromSelf(boolean isStartGameFromSelf) {
        PreferencesUtils.getInstance().putBoolean("is_launcher_sgame_from_self", isStartGameFromSelf);
    }

    public static boolean isStartGameFromSelf() {
        return PreferencesUtils.getInstance().getBoolean("is_launcher_sgame_from_self", false);
    }

    /**
     * 设置启动的游戏是否正在运行
     */
    public static void setStartGameRunningState(boolean isStartGameRunning) {
        PreferencesUtils.getInstance().putBoolean("is_sgame_running", isStartGameRunning);
    }

    public static boolean isStartGameRunning() {
        return PreferencesUtils.getInstance().getBoolean("is_sgame_running", false);
    }

    /**
     * 设置本次启动的游戏包名
     *
     * @param startGamePkgName
     */
    public static void setStartGamePkgName(String startGamePkgName) {
        PreferencesUtils.getInstance().putString("start_game_pkg_name", startGamePkgName);
    }

    /**
     * 获取本次启动的游戏包名
     */
    public static String getStartGamePkgName() {
        return PreferencesUtils.getInstance().getString("start_game_pkg_name", "");
    }

    /**
     * 清除启动的包名
     */
    public static void clearStartGamePkgName() {
        setStartGamePkgName("");
    }

    /**
     * 启动游戏
     */
    public static boolean startGameByPkgName(Context context, String pkgName) {
        LogUtils.d("", "startGameByPkgName");

        // Returns false and writes nothing for a null context, a null or empty name, or a package
        // the PackageManager cannot find.
        if (context != null && !TextUtils.isEmpty(pkgName) && isAppInstalled(context, pkgName)) {

            // These writes happen before the launch, so they stay set even if no launcher activity
            // is found.
            setStartGameFromSelf(true);
            setStartGameRunningState(true);
            setStartGamePkgName(pkgName);//设置游戏包名

            // The tracked game gets an assistant start after SGameManager's 5 second delay; other
            // games get the watch service only when usage access is granted.
            if (isSGame(pkgName)) {

                //根据设置的时间来最终执行启动悬浮窗
                SGameManager.getIns().onSGameStart(context);

            } else {
                if (PermissionManager.isUsageAccessPermissionOpen(context)) {
                    //开启服务监听 当前用户是否进入到规定的游戏中
                    startMyGameStateServiceListener(context);
                }
            }

            //启动应用
            startAppByPkgName(context, pkgName);

            // Set, and true returned, even when startAppByPkgName found nothing to open, since it
            // reports no result.
            sIsGameStart = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 注意关闭游戏 会关闭所有游戏 以及当前游戏的加速进程等
     */
    public synchronized static void stopGame() {

        // Gated on sIsGameStart and synchronized, so a repeated stop, or one with no prior start,
        // does nothing; when it does run, it also stops the assistant and cancels its pending
        // start.
        if (sIsGameStart) {

            sIsGameStart = false;
            //修改至为初始状态
            setStartGameFromSelf(false);
            setStartGameRunningState(false);

            //清除启动的包名
            clearStartGamePkgName();

            //关闭游戏助手
            SGameManager.getIns().onSGameStop();

            //关闭加速停止游戏等操作
            AbsAcceleraction.exitAll();

            //关闭服务
            BaseCheckGameStateService.onStopSelf();

        }
    }


    /**
     * 根据传入的包名判定是否是SGame游戏
     *
     * @param pkgName 游戏的包名
     */
    public static boolean isSGame(String pkgName) {
        // Exact, case-sensitive match on one package name; null or empty gives false.
        if (!TextUtils.isEmpty(pkgName) && pkgName.equals("com.tencent.tmgp.sgame")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 根据包名启动应用
     *
     * @param pkgName
     */
    private static void startAppByPkgName(Context context, String pkgName) {
        PackageInfo pi = null;
        try {
            // getPackageInfo throws for an unknown package; the trace is printed and nothing is
            // launched.
            pi = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pi == null) {
            return;
        }

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        // Only launcher activities of this package match; with none, nothing starts, and with
        // several the first is used.
        List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        if (resolveinfoList == null || resolveinfoList.size() == 0) {
            return;
        }
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String packageName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is required when context is not an Activity, such as an application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            ComponentName cn = new ComponentName(packageName, className);

            intent.setComponent(cn);
            context.startActivity(intent);
        }
    }


    /**
     * 启动检测我的游戏服务
     */
    public static void startMyGameStateServiceListener(Context context) {
        if (context != null) {
            context.startService(new Intent(context, CheckMyGameStateServiceListener.class));
        }
    }


    /**
     * 判断某个app是否安装
     *
     * @param packageName
     */
    public static boolean isAppInstalled(Context appContext, String packageName) {
        PackageInfo pi = null;
        try {
            // Any exception is treated as not installed.
            pi = appContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi == null ? false : true;
    }
}
