/*
 * Reads the MIUI version-name system property once, when the class loads, and caches it with
 * derived flags. Floating window checks use two paths. The V6 and V7 methods call
 * AppOpsManager.checkOp by reflection for op 24 and treat any mode other than allowed as closed.
 * The V5 methods test one bit of this app's ApplicationInfo flags, chosen by SDK level.
 */
package com.alterel.security.accessibilitysuper.util.rom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

public class MiuiUtils {

    /**
     * Bit tested on V5 below SDK 19; the check below uses the literal 1 << 27, which equals this
     * value.
     */
    public static final int FLAG_SHOW_FLOATING_WINDOW = 1 << 27;
    /**
     * Bit tested on V5 from SDK 19 up; the check below writes it as the literal 1 << 25.
     */
    public static final int FLAG_SHOW_FLOATING_WINDOW_GT_V19 = 1 << 25;
    /**
     * Op code passed to checkOp.
     */
    public static final int OP_SYSTEM_ALERT_WINDOW = 24;

    /**
     * Read only once; a missing property gives null, and both null and empty make IS_MIUI_ROM
     * false.
     */
    private static final String MIUI_VERSION_STR = SystemProperties.get("ro.miui.ui.version.name", null);
    private static final boolean IS_MIUI_ROM = !TextUtils.isEmpty(MIUI_VERSION_STR);
    /**
     * These are exact string matches, so any other name, such as a later version, leaves all three
     * flags false.
     */
    private static final boolean IS_MIUI_V5 = "V5".equals(MIUI_VERSION_STR);
    private static final boolean IS_MIUI_V6 = "V6".equals(MIUI_VERSION_STR);
    private static final boolean IS_MIUI_V7 = "V7".equals(MIUI_VERSION_STR);

    public static boolean isMiui() {
        return IS_MIUI_ROM;
    }

    public static boolean isMiuiV5() {
        return IS_MIUI_V5;
    }

    public static boolean isMiuiV6() {
        return IS_MIUI_V6;
    }

    public static boolean isMiuiV7() {
        return IS_MIUI_V7;
    }

    @Nullable
    public static String getMiuiVersion() {
        return MIUI_VERSION_STR;
    }


    /**
     * 判断MIUI7悬浮窗模式是否被关闭
     *
     * @param context
     * @return true 悬浮窗模式被关闭 / 判断异常
     */
    public static boolean isFloatingWindowModeDisabledMIUI7(Context context) {
        // Stays true only if the package lookup throws; invokeCheckOpMethod catches its own
        // exceptions and returns false instead.
        boolean isClosed = true;
        String pkgName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            ApplicationInfo appInfo = pi.applicationInfo;
            isClosed = invokeCheckOpMethod(context, appInfo.uid, pkgName);
        } catch (Throwable e) {
            // ignored
        }
        return isClosed;
    }


    /**
     * Gets the AppOpsManager service through the Context.APP_OPS_SERVICE name, reads its
     * MODE_ALLOWED value, then calls checkOp(24, uid, packageName). The result is true for any
     * returned mode other than MODE_ALLOWED, and false if any reflective step throws.
     */
    private static boolean invokeCheckOpMethod(Context context,int uid, String packageName) {
        boolean isClosed = false;
        try {
            Class clz = Class.forName("android.content.Context");
            Field fd = clz.getDeclaredField("APP_OPS_SERVICE");
            fd.setAccessible(true);
            Object obj = fd.get(clz);
            // A field that is not a String gives false (not closed).
            if (!(obj instanceof String)) return isClosed;
            String str = (String) obj;
            Method method1 = clz.getMethod("getSystemService", new Class[]{String.class});
            Object obj1 = method1.invoke(context, new Object[]{str});
            Class cls = Class.forName("android.app.AppOpsManager");
            fd = cls.getDeclaredField("MODE_ALLOWED");
            fd.setAccessible(true);
            int MODE_ALLOWED = fd.getInt(cls);
            Method method = cls.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            int rtn = (int) method.invoke(obj1, new Object[]{OP_SYSTEM_ALERT_WINDOW, uid, packageName});
            if (rtn == MODE_ALLOWED) {
                isClosed = false;
            } else {
                isClosed = true;
            }
        } catch (Exception e) {

        }


        return isClosed;
    }



    /**
     * 判断MIUI V5悬浮窗是否被关闭，异常时返回false
     */
    public static boolean isFloatWindowDisabled(Context context) {
        // The callee catches only NameNotFoundException; this wrapper turns any other exception
        // into false.
        boolean isMiuiFloatDissabled = false;
        try {
            isMiuiFloatDissabled = isFloatingWindowAlterCloseByMIUIV5(context);
        } catch (Exception e) {

        }
        return isMiuiFloatDissabled;
    }

    public static boolean isFloatingWindowAlterCloseByMIUIV5(Context context) {
        boolean isClose = false;
        // Not on V5 means false, without looking at the package.
        if (isMiuiV5()) {
            String pkgName = context.getPackageName();
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                ApplicationInfo appInfo = pi.applicationInfo;

                if (Build.VERSION.SDK_INT >= 19) {
                    // A clear bit means closed. For example, flags with bit 25 set give false on
                    // SDK 19 and above.
                    isClose = (appInfo.flags & 1 << 25) == 0;
                } else {
                    isClose = (appInfo.flags & 1 << 27) == 0;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return isClose;
    }


    /**
     * Behaves the same as the MIUI7 check: true only when the package lookup throws, otherwise the
     * checkOp result.
     */
    public static boolean isFloatingWindowModeDisabledMIUI6(Context context) {
        boolean isClosed = true;
        String pkgName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            ApplicationInfo appInfo = pi.applicationInfo;
            isClosed = invokeCheckOpMethod(context, appInfo.uid, pkgName);
        } catch (Throwable e) {
             /*ignored*/
        }
        return isClosed;
    }


}
