package com.alterel.security.accessibilitysuper.util;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.alterel.security.accessibilitysuper.util.rom.MeiZuUtil;
import com.alterel.security.accessibilitysuper.util.rom.MiuiUtils;
import com.alterel.security.accessibilitysuper.util.rom.VivoHelper;

/**
 * Whether the permissions the SDK opens are granted, as the system settings hold them.
 */
public class PermissionHelper {
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    public static boolean checkFloatWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        if (MiuiUtils.isMiuiV5()) {
            return !MiuiUtils.isFloatWindowDisabled(context);
        }
        if (MiuiUtils.isMiui()) {
            return !MiuiUtils.isFloatingWindowModeDisabledMIUI7(context);
        }
        if (VivoHelper.isVivoNeedApplyFloatWindowPermission()) {
            return VivoHelper.isAllowFloatWindow(context);
        }
        if (MeiZuUtil.isMeizu()) {
            // Flyme 4 keeps the float window in AppOps (op 24), the check MIUI 6 uses.
            return !MiuiUtils.isFloatingWindowModeDisabledMIUI6(context);
        }
        return true;
    }

    /**
     * @param serviceName class name of the listener service; empty accepts any of this package
     */
    public static boolean checkNotificationPermission(Context context, String serviceName) {
        String flat = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        return containsComponent(flat, ":", context.getPackageName(), serviceName);
    }

    public static boolean checkUsageAccessEnable(Context context) {
        return isOpAllowed(context, AppOpsManager.OPSTR_GET_USAGE_STATS);
    }

    public static boolean checkAccessibilityPermission(Context context) {
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String flat = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return containsComponent(flat, ":", context.getPackageName(), "");
    }

    private static boolean isOpAllowed(Context context, String op) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    private static boolean containsComponent(String flat, String separator, String pkgName, String className) {
        if (TextUtils.isEmpty(flat)) {
            return false;
        }
        for (String item : flat.split(separator)) {
            ComponentName cn = ComponentName.unflattenFromString(item);
            if (cn != null && pkgName.equals(cn.getPackageName())
                    && (TextUtils.isEmpty(className) || className.equals(cn.getClassName()))) {
                return true;
            }
        }
        return false;
    }
}
