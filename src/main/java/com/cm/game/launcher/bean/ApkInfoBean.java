package com.cm.game.launcher.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app: package name, label and icon.
 */
public class ApkInfoBean {
    private String mAppPkgName;
    private String mAppName;
    private Drawable mAppIcon;

    public String getAppPkgName() {
        return mAppPkgName;
    }

    public void setAppPkgName(String appPkgName) {
        mAppPkgName = appPkgName;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public Drawable getAppIcon() {
        return mAppIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        mAppIcon = appIcon;
    }
}
