/*
 * Opens the system package installer for an APK path, but only when the file exists, is a regular
 * file and is not empty. It returns whether the installer activity was started; it does not report
 * whether the install itself succeeded.
 */
package com.cmcm.gamemaster.upgrade.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class InstallHelper {

    /**
     * @return true  install ,false not install.
     */
    public static boolean install(Context context, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(fileName);
        if (file.length() > 0 && file.exists() && file.isFile()) {
            Uri uri = Uri.parse(fileName);
            if (uri.getScheme() == null) {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Required when the given context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
