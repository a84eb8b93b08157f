/*
 * Reads the host app's version code and name from the package manager and formats or compares
 * version strings. A failed lookup falls back to an empty PackageInfo, so the code is 0 and the
 * name is null. translateDecimal splits an int code into four dotted fields, compare orders dotted
 * strings field by field, and initVersionString turns the OS release string into a short.
 */
package com.cmcm.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.library.host.HostHelper;

import java.util.Locale;

public class VersionUtils {


    /**
     * 获取当前应用的version Code
     *
     * @return versionCode value
     */
    public static String getPackageVersionCodeString(Context context) {
        return translateDecimal(getPackageVersionCode(context));
    }

    /**
     * Uses the context held by HostHelper, so that helper must already have an app context.
     */
    public static String getPackageVersionCodeString() {
        final Context context = HostHelper.getInstance().getAppContext();
        return (translateDecimal(getPackageVersionCode(context)));
    }

    public static int getPackageVersionCode() {
        final Context context = HostHelper.getInstance().getAppContext();
        return (getPackageVersionCode(context));
    }

    public static int getPackageVersionCode(Context context) {
        PackageInfo pkgInfo;
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (final Throwable e) {
            // Any failure, including a null context, is caught here, and the default versionCode
            // of 0 is returned.
            pkgInfo = new PackageInfo();
        }
        return pkgInfo.versionCode;
    }

    /**
     * 获取当前应用的Version Name
     *
     * @return versionName value
     */
    public static String getPackageVersionName() {
        PackageInfo pkgInfo;
        try {
            pkgInfo = HostHelper.getInstance().getAppContext().getPackageManager().getPackageInfo(
                    HostHelper.getInstance().getAppContext().getPackageName(), 0);
        } catch (final Throwable e) {
            // The fallback leaves versionName at its default, so callers can receive null.
            pkgInfo = new PackageInfo();
        }
        return pkgInfo.versionName;
    }

    /**
     * Compares dotted version strings part by part; null sorts first.
     */
    public static int compare(String a, String b) {
        if (a == null && b == null) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }

        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");

        if (as == null && bs == null) {
            return 0;
        }
        if (as == null) {
            return -1;
        }
        if (bs == null) {
            return 1;
        }

        for (int i = 0; i < as.length && i < bs.length; i++) {
            // -1 if the first part is not a number, 1 if only the second is not
            int failResult = -1;
            try {
                long aSub = Long.parseLong(as[i]);
                // Once the first part has parsed, any parse failure must come from the second
                // part, so the result flips to 1.
                failResult = 1;
                long bSub = Long.parseLong(bs[i]);
                if (aSub > bSub) {
                    return 1;
                }
                if (aSub < bSub) {
                    return -1;
                }
                continue;
            } catch (NumberFormatException ex) {
                return failResult;
            }
        }
        // When all shared fields are equal, the one with more fields is greater: "1.2" against
        // "1.2.0" gives 1 - 2 = -1. For "1.10" against "1.9", the loop returns 1 because 10 > 9.
        return as.length - bs.length;
    }

    /**
     * Example: 51234567 gives 51234567/10000000 = 5, 512 % 100 = 12, 5123 % 10 = 3 and 4567, so
     * the result is "5.12.3.4567". Any digits above the ten-millions go into the first field.
     */
    public static String translateDecimal(int verCode) {
        int two = verCode / 10000000;
        int one = verCode / 100000 % 100;
        int subHigh = verCode / 10000 % 10;
        int subLow = verCode % 10000;
        return String.format(Locale.US, "%d.%d.%d.%d", two, one, subHigh, subLow);
    }

    /**
     * Strips the dots from the release string, so "4.4.4" becomes 444. A two-digit result is
     * padded to three digits: "4.4" becomes 440, while a dot-free "10" becomes 1000.
     */
    public static short initVersionString() {
        String sTmpVersion = Build.VERSION.RELEASE.replace(".", "");
        short sRet = 0;
        try {
            if (TextUtils.isEmpty(sTmpVersion)) {
                sRet = 0;
            } else {
                // Cuts the string at the first "r", then "b", then "a", keeping only the leading
                // numeric part.
                String[] specTags = new String[]{"r", "b", "a"};
                for (String tag : specTags) {
                    int neGroupPos = sTmpVersion.indexOf(tag);
                    if (-1 < neGroupPos) {
                        sTmpVersion = sTmpVersion.substring(0, neGroupPos);
                    }
                }
                sTmpVersion = sTmpVersion.trim();
                if (2 == sTmpVersion.length()) {
                    sTmpVersion = sTmpVersion + (Build.VERSION.RELEASE.contains(".") ? "0" : "00");
                }
                // A non-numeric string, or a value above 32767, throws here and leaves the result
                // at 0.
                sRet = Short.parseShort(sTmpVersion);
            }
        } catch (NumberFormatException e) {

        }
        return sRet;
    }

}
