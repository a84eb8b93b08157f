package com.cm.game.launcher.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen.
 */
public class StatusBarCompat {
    public StatusBarCompat(Activity activity, View rootView) {
    }

    public static void setStatusBarColorRes(Activity activity, View rootView, int colorRes) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }
}
