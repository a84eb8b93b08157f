package com.cm.plugin.gameassistant.util;

import android.content.Context;

import com.cmcm.library.util.VersionUtils;

/**
 * Version of the package that hosts the plug-in.
 */
public class VersionUtil {
    /**
     * 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        return VersionUtils.getPackageVersionCode(context);
    }
}
