/*
 * Reads per-app permission state from two content providers. Floating window permission comes from
 * rows with pkgname and currentlmode columns. Shortcut permission comes from launcher rows with
 * intent and shortcutPermission columns, the latter masked to its low four bits. Values are
 * compared with the constants 0 to 3, and the version check is delegated to DeviceUtils. Every
 * query closes its cursor in finally.
 */
package com.alterel.security.accessibilitysuper.util.rom;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.security.accessibilitysuper.common.ApplicationContextInstance;
import com.cmcm.library.util.DeviceUtils;

public class VivoHelper {
    /**
     * Codes as stored by the providers; only 0 counts as allowed in both queries.
     */
    public static final int PERMISSION_ALLOWED = 0;
    public static final int PERMISSION_ALWAYS_DISABLE = 1;
    public static final int PERMISSION_ALWAYS_ASK = 2;
    public static final int PERMISSION_UNDEFINED = 3;

    public static final String QUERY_FLOAT_WINDOW_PERMISSION_STATE_URI = "content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp";
    public static final String QUERY_INSTALL_SHORTCUT_PERMISSION_STATE_URI = "content://com.bbk.launcher2.settings/favorites?notify=false";

    public static boolean isVivoNeedApplyFloatWindowPermission() {
        return isAboveFunTouchOSV2_5();
    }

    /**
     * 用于判断顶部悬浮窗的功能
     */
    public static boolean isAboveFunTouchOSV2_5() {
        return DeviceUtils.isAboveFunTouchOSV2_5();

    }

    /**
     * 查询悬浮窗口权限，本应用的currentlmode为0时允许悬浮窗
     *
     * @param c 为null时使用应用Context
     */
    public static boolean isAllowFloatWindow(Context c) {
        // A null argument falls back to the application context singleton.
        final Context context = c == null ? ApplicationContextInstance.getInstance().getContext() : c;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Uri.parse(QUERY_FLOAT_WINDOW_PERMISSION_STATE_URI),
                    null, null, null, null);
            if (cursor == null)
                return false;

            // For an empty result, isAfterLast is already true after moveToFirst, so the loop is
            // skipped and false is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String pkgName = cursor.getString(cursor
                        .getColumnIndex("pkgname"));
                int currentlMode = cursor.getInt(cursor
                        .getColumnIndex("currentlmode"));
                // Needs an exact package name match and a mode of 0; a matching row with any other
                // mode keeps scanning.
                if (!TextUtils.isEmpty(pkgName)
                        && pkgName.compareTo(context.getPackageName()) == 0
                        && currentlMode == PERMISSION_ALLOWED) {
                    return true;
                }

                cursor.moveToNext();
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached only after an exception, and returns false.
        return false;
    }

    public static boolean isAllowInstallShortCut() {
        // ALWAYS_ASK, UNDEFINED and ALWAYS_DISABLE all count as not allowed.
        return queryInstallShortCutPermissionState() == PERMISSION_ALLOWED;
    }

    /**
     * 查询安装快捷方式权限
     *
     * @return 返回0：允许安装快捷方式 返回1：不允许安装快捷方式 返回2:需要用户选择是否允许（目前等同1）返回3：未定义选择（目前等同1）
     */
    public static int queryInstallShortCutPermissionState() {
        Cursor cursor = null;
        Context context = ApplicationContextInstance.getInstance()
                .getContext();
        // Stays UNDEFINED (3) when no row's intent begins with this package name.
        int permission = PERMISSION_UNDEFINED;
        try {
            cursor = context.getContentResolver().query(
                    Uri.parse(QUERY_INSTALL_SHORTCUT_PERMISSION_STATE_URI),
                    null, null, null, null);
            if (cursor == null)
                return PERMISSION_UNDEFINED;

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String intent = cursor.getString(cursor
                        .getColumnIndex("intent"));
                int shortcutPermission = cursor.getInt(cursor
                        .getColumnIndex("shortcutPermission"));
                if (!TextUtils.isEmpty(intent)
                        && intent.startsWith(context.getPackageName())) {
                    // Only the low four bits are kept. For example, 0x12 gives 2 (always ask).
                    permission = shortcutPermission & 0xf;
                }

                // Returns at the first allowed row. Otherwise the value from the last matching row
                // is kept, because non-matching rows leave it unchanged.
                if (permission == PERMISSION_ALLOWED) {
                    return permission;
                }

                cursor.moveToNext();
            }

            return permission;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached after an exception, returning whatever value had been read before the failure.
        return permission;
    }
}
