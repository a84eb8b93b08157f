/*
 * Answers permission questions for the rest of the app. Most single permissions are asked of
 * PermissionModuleImpl by a numeric type code. The screenshot permission is instead a stored
 * boolean that this class writes and reads. The combined checks chain these with && and stop at
 * the first false. The open methods hand an activity, a scene code and a request code to the same
 * module to start its permission flow.
 */
package com.cm.game.launcher.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.cmcm.library.util.PreferencesUtils;
import com.game.assist.permission.impl.PermissionModuleImpl;

/**
 * Permission管理类
 * <p/>
 * 此类提供的功能
 * 是否开启悬浮窗权限
 * 是否开启使用权访问权
 * 是否开启通知权限
 * 是否开启截屏权限
 */
public class PermissionManager {

    /**
     * 判断悬浮窗权限是否开启
     *
     * @param context
     */
    public static boolean isFloatWindowPermissionOpen(Context context) {
        boolean isOpen = PermissionModuleImpl.getIns().checkPermissionStateByType(context, 1);
        return isOpen;
    }

    /**
     * 判断使用权访问权是否开启
     *
     * @param context
     */
    public static boolean isUsageAccessPermissionOpen(Context context) {
        boolean isOpen = PermissionModuleImpl.getIns().checkPermissionStateByType(context, 4);
        return isOpen;
    }

    /**
     * 判断无障碍权限是否开启
     *
     * @param context
     */
    public static boolean isAccessbilityPermissionOpen(Context context) {
        boolean isOpen = PermissionModuleImpl.getIns().checkPermissionStateByType(context, 12);
        return isOpen;
    }

    /**
     * 判断通知权限是否开启
     *
     * @param context
     */
    public static boolean isNotificationPermissionOpen(Context context) {
        boolean isOpen = PermissionModuleImpl.getIns().checkPermissionStateByType(context, 2);
        return isOpen;
    }

    /**
     * 记录截屏权限是否开启
     *
     * @param isOpen
     */
    public static void setScreenShotPermission(boolean isOpen) {
        // The only writer of the key read by isScreenShotPermissionOpen; screenshot state is never
        // asked of the permission module.
        PreferencesUtils.getInstance().putBoolean("screen_shot_permission_state", isOpen);
    }

    /**
     * 判断截屏权限是否开启
     */
    public static boolean isScreenShotPermissionOpen() {
        boolean isOpen = PreferencesUtils.getInstance().getBoolean("screen_shot_permission_state", false);
        // Below API 21 this always returns true, whatever was stored; otherwise it returns the
        // stored value, or false if none was ever set.
        return isOpen || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 判断权限是否全部开启
     *
     * @param context
     */
    public static boolean isAllPermissionOpen(Context context) {
        // The accessibility check is not part of this combination.
        return isUsageAccessPermissionOpen(context) && isFloatWindowPermissionOpen(context) && isNotificationPermissionOpen(context) && isScreenShotPermissionOpen();
    }

    /**
     * 智能辅助相关权限
     *
     * @param context
     */
    public static boolean isAssistPermissionOpen(Context context) {
        return isScreenShotPermissionOpen() && isFloatWindowPermissionOpen(context);
    }

    /**
     * 勿扰模式权限
     *
     * @param context
     */
    public static boolean isAvoidDisturbPermissionOpen(Context context) {
        // Example: usage access granted but notification off gives false, which lets GuideManager
        // show the notification guide.
        return isUsageAccessPermissionOpen(context) && isNotificationPermissionOpen(context);
    }


    /**
     * Both helpers below pass isHide 1 and differ only in their scene code; reqCode is passed
     * through unchanged.
     */
    public static void openPermissinSDK(Activity activity, int scenes, int isHide, int reqCode) {
        PermissionModuleImpl.getIns().startOpenPermission(activity, scenes, isHide, reqCode);
    }

    // 悬浮窗权限场景
    public static void openPermissionSDKByFloatWindow(Activity activity, int reqCode) {
        openPermissinSDK(activity, 30, 1, reqCode);
    }

    // 勿扰模式权限场景
    public static void openPermissionSDKByAvoidDisturb(Activity activity, int reqCode) {
        openPermissinSDK(activity, 29, 1, reqCode);
    }

}
