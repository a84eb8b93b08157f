/*
 * Queries the PackageManager about other installed apps: whether one is installed, its info, icon,
 * label and update time, and launching it. Most lookups return null, false or 0 instead of
 * throwing when the context or name is missing or the package is absent. isPkgInstalled and
 * getAppNameByPackageName build on getApplicationInfo, and getLastUpdateTime builds on
 * getPackageInfo.
 */
package com.cmcm.library.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.List;

public class PackageUtils {
    /**
     * 检测手机是否安装了对应包名的软件
     * 
     * @param appPkg
     * @param context
     * @return true if installed .
     */
    public static boolean isPkgInstalled(Context context, String appPkg) {
        // Counts as installed exactly when getApplicationInfo finds a PackageInfo for the name;
        // any lookup error counts as not installed.
        ApplicationInfo appInfo = getApplicationInfo(context, appPkg);
        if (appInfo != null) {
            return true;
        }
        return false;
    }

    public static ApplicationInfo getApplicationInfo(Context context, String appPkg) {

        if (TextUtils.isEmpty(appPkg) || context == null) {
            return null;
        }

        try {
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException for an absent package; the broad catch below turns that
            // into a null result.
            PackageInfo packInfo = pm.getPackageInfo(appPkg, 0);

            if (packInfo != null) {
                ApplicationInfo app = packInfo.applicationInfo;
                return app;
            }
        } catch (Exception e) {
        }
        return null;
    }
    
    /*检查ID是否安装*/
    public static boolean isHasPackage(Context context, String packageName) {
        if(context == null || packageName == null) {
            return false;
        }
        
        // Starts true and is cleared only if the lookup throws, as for an uninstalled package; an
        // empty name is not rejected before the lookup.
        boolean hasPkg = true;
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
        } catch (Exception e) {
            hasPkg = false;
        }
        return hasPkg;
    }

    public static PackageInfo getPackageInfo(Context context, String appPkg) {
        if (TextUtils.isEmpty(appPkg) || context == null) {
            return null;
        }

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(appPkg, 0);
            return pInfo;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 根据包名启动程序
     * 
     * @param apkPackagename
     *            包名
     * @param context
     */
    public static void startAppByPkgName(String apkPackagename, Context context) {

        // A missing package is printed and ends the call without launching anything.
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(apkPackagename, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }
        // Asks for MAIN/LAUNCHER activities restricted to this package, so a package without a
        // launcher entry returns silently.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(
                resolveIntent, 0);

        if (resolveinfoList == null || resolveinfoList.size() == 0) {
            return;
        }

        // Only the first matching launcher activity is started when several exist.
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String packageName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets a non-Activity context start the activity; RESET_TASK_IF_NEEDED resets
            // an existing task of that app when it is brought forward, as a home launcher does.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            context.startActivity(intent);
        }
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable icon = null;
        if (context == null) {
            return icon;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // Error is caught as well as Exception, so any failure while loading the icon yields
            // null.
            icon = pm.getApplicationIcon(packageName);
        } catch (Exception | Error e1) {
            e1.printStackTrace();
        }
        return icon;
    }

    public static String getAppNameByPackageName(Context context, String packageName) {
        String name = null;
        if (context == null) {
            return name;
        }
        ApplicationInfo ai = getApplicationInfo(context, packageName);
        if (ai != null) {
            PackageManager pm = context.getPackageManager();
            name = pm.getApplicationLabel(ai).toString();
        } else {
            // Falls back to the package name itself: an uninstalled "com.a.b" is returned as
            // "com.a.b", and a null name yields null.
            name = packageName;
        }
        return name;
    }

    /**
     * 查询指定包的application信息
     * 
     * @param packageName
     * @return 不存在则报错
     */
    public static boolean queryAppInfo(Context context, String packageName) {
        PackageManager pm = null;
        ApplicationInfo ai = null;
        if (TextUtils.isEmpty(packageName) || context == null)
            return false;
        boolean flag = false;
        pm = context.getPackageManager();
        // Only NameNotFoundException is caught here, unlike the other lookups, which catch every
        // Exception.
        try {
            ai = pm.getApplicationInfo(packageName, 0);
            if (ai != null) {
                flag = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static long getLastUpdateTime(Context context, String packageName) {
        PackageInfo packageInfo = PackageUtils.getPackageInfo(context, packageName);
        if (packageInfo == null) {
            // 0 stands for a missing package, an empty name or a null context, since
            // getPackageInfo returns null for all three.
            return 0;
        }
        return packageInfo.lastUpdateTime;
    }

}
