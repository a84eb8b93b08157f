/*
 * Stand-in for the Crasheye crash-report SDK, which can't be had here: it keeps the settings it is
 * given and writes what would be reported to the log; nothing is sent anywhere.
 */
package com.xsj.crasheye;

import android.content.Context;
import android.util.Log;

public class Crasheye {
    private static final String TAG = "Crasheye";
    private static String sChannelId;
    private static String sAppVersion;

    public static void setChannelID(String channelId) {
        sChannelId = channelId;
    }

    public static void setAppVersion(String appVersion) {
        sAppVersion = appVersion;
    }

    public static void init(Context context, String appKey) {
        Log.i(TAG, "init version " + sAppVersion + " channel " + sChannelId);
    }

    public static void sendScriptException(String title, String content) {
        Log.w(TAG, title + ": " + content);
    }
}
