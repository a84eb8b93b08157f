package com.cmcm.support;

import android.content.Context;

import com.cmcm.library.network.NetworkUtil;
import com.cmcm.library.util.DeviceUtils;

import java.util.Locale;

/**
 * Device facts for the public fields and the batch schedule.
 */
public class KSupportCommon {

    public static String getAndroidID(Context context) {
        return DeviceUtils.getAndroidID(context);
    }

    public static int getMCC(Context context) {
        return toInt(DeviceUtils.getMCC(context));
    }

    public static int getMNC(Context context) {
        return toInt(DeviceUtils.getMNC(context));
    }

    /**
     * Language and country, e.g. "zh_CN".
     */
    public static String getCL() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static int getVersionNum(Context context) {
        try {
            return DeviceUtils.getVersionCode(context);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isNetworkActive(Context context) {
        return DeviceUtils.isNetworkActive(context);
    }

    public static boolean isWiFiActive(Context context) {
        return NetworkUtil.isWiFiNetwork(context);
    }

    /**
     * 2 for WiFi, 4, 8 and 16 for 2G, 3G and 4G, 0 otherwise.
     */
    public static int getNetworkType(Context context) {
        switch (NetworkUtil.getNetworkType(context)) {
            case NetworkUtil.TYPE_WIFI:
                return 2;
            case NetworkUtil.TYPE_2G:
                return 4;
            case NetworkUtil.TYPE_3G:
                return 8;
            case NetworkUtil.TYPE_4G:
                return 16;
            default:
                return 0;
        }
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
