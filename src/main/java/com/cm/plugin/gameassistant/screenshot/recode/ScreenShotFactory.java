/*
 * Chooses the capture singleton by OS version: the MediaProjection-based one from Android 5.0 (API
 * 21) on, and the do-nothing one below it.
 */
package com.cm.plugin.gameassistant.screenshot.recode;

import android.os.Build;

public class ScreenShotFactory {

    public static IScreenShot getInstance() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ScreenShotLaterSDK21.getIns();
        } else {
            return ScreenShotBeforeSDK21.getIns();
        }
    }
}
