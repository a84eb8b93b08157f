/*
 * Builds "gamemaster_auth_info" report rows describing whether a permission is granted and whether
 * a guide was shown for it. The constructor presets every field through reset, so a row sent with
 * only some setters called still carries zeros. The static helpers ask PermissionManager for the
 * current state and send one row per permission, each on a fresh instance.
 */
package com.cm.game.launcher.report;

import com.cm.game.launcher.SGameApp;
import com.cm.game.launcher.util.PermissionManager;
import com.cmcm.library.host.HostHelper;
import com.cmcm.library.infoc.CommonSupportReportBase;
import com.cmcm.library.network.NetworkUtil;

public class gamemaster_auth_info extends CommonSupportReportBase {

    public static final byte NAME_SCREENSHOT = 1;
    public static final byte NAME_FLOAT = 2;
    public static final byte NAME_NOTICE = 3;
    public static final byte NAME_APPLICATION = 4;

    public static final byte RESULT_PERMISSION = 1;
    public static final byte RESULT_NO_PERMISSION = 2;
    public static final byte RESULT_UNKNOW = 2;

    public static final byte NO_GUIDE = 2;
    public static final byte GUIDE = 1;

    public gamemaster_auth_info() {
        super("gamemaster_auth_info");
        reset();
    }

    /**
     * Zero marks "not set" for auto_name, result and isguide; the network type is read at
     * construction time.
     */
    public void reset() {
        autoName((byte) 0);
        result((byte) 0);
        isGuide((byte) 0);
        network();
    }

    public gamemaster_auth_info network() {
        set("network", (byte) NetworkUtil.getNetworkType(SGameApp.getAppContext()));
        return this;
    }

    public gamemaster_auth_info autoName(byte autoName) {
        set("auto_name", autoName);
        return this;
    }

    public gamemaster_auth_info result(byte result) {
        set("result", result);
        return this;
    }

    public gamemaster_auth_info isGuide(byte isGuide) {
        set("isguide", isGuide);
        return this;
    }

    /**
     * 上报截图和悬浮窗权限开启状态
     */
    public static void reportScreenShotAndloatWindowPermissionStatus(byte guideType) {
        // The screenshot row is always sent with NO_GUIDE, whatever guideType the caller passes;
        // only the float-window row uses guideType.
        boolean screenSHotStatus = PermissionManager.isScreenShotPermissionOpen();
        boolean floatStatus = PermissionManager.isFloatWindowPermissionOpen(HostHelper.getInstance().getAppContext());
        reportPermissionState(NAME_SCREENSHOT, NO_GUIDE, screenSHotStatus);
        reportPermissionState(NAME_FLOAT, guideType, floatStatus);
    }

    /**
     * 上报通知和应用访问权限状态
     */
    public static void reportNotificationAndUsagePermissionStatus(byte guideType) {
        // Both rows here share the caller's guideType.
        boolean notificationStatus = PermissionManager.isNotificationPermissionOpen(HostHelper.getInstance().getAppContext());
        boolean usageStatus = PermissionManager.isUsageAccessPermissionOpen(HostHelper.getInstance().getAppContext());
        reportPermissionState(NAME_NOTICE, guideType, notificationStatus);
        reportPermissionState(NAME_APPLICATION, guideType, usageStatus);
    }

    public static void reportPermissionState(byte autoName, byte isGuide, boolean isPermissionOpen) {
        // A new instance per call means fields from one report never leak into the next.
        new gamemaster_auth_info().autoName(autoName).isGuide(isGuide).result(getPermissionOpenState(isPermissionOpen)).report();
    }

    /***
     * 由于状态展示为:1 - 权限 2-未授予权限，需要做进一步转换
     */
    private static byte getPermissionOpenState(boolean isOpen) {
        // Maps the boolean onto the report codes: true gives 1 (RESULT_PERMISSION) and false gives
        // 2 (RESULT_NO_PERMISSION).
        return isOpen ? (byte) 1 : ((byte) 2);
    }

}
