package com.cmcm.library.network;

import android.content.Context;

import com.cmcm.library.util.DeviceUtils;

/**
 * The network type codes and checks of the plug-in's NetworkUtil, for the launcher's callers.
 */
public class NetworkUtil extends com.cm.plugin.gameassistant.util.NetworkUtil {

    public static boolean isNetworkActive(Context context) {
        return DeviceUtils.isNetworkActive(context);
    }
}
