package com.cmcm.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageManagerWrapper {
    private static PackageManager sPackageManager;

    public static void init(Context context) {
        sPackageManager = context.getPackageManager();
    }

    /**
     * Names of the installed packages that are not part of the system image.
     *
     * @param flags PackageManager flags of the query
     */
    public List<String> getInstalledUserPackagesName(int flags) {
        List<String> names = new ArrayList<>();
        if (sPackageManager == null) {
            return names;
        }
        List<PackageInfo> packages;
        try {
            packages = sPackageManager.getInstalledPackages(flags);
        } catch (Exception e) {
            return names;
        }
        for (PackageInfo info : packages) {
            ApplicationInfo app = info.applicationInfo;
            if (app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                names.add(info.packageName);
            }
        }
        return names;
    }
}
