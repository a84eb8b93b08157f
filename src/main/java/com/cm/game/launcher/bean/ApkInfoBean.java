package com.cm.game.launcher.bean;

import android.graphics.drawable.Drawable;

import java.util.Objects;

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

    /**
     * By package and label, so two scans of the same installed apps give the same list hash
     * (ScanGameManager compares it across runs).
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ApkInfoBean)) {
            return false;
        }
        ApkInfoBean other = (ApkInfoBean) o;
        return Objects.equals(mAppPkgName, other.mAppPkgName) && Objects.equals(mAppName, other.mAppName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mAppPkgName, mAppName);
    }
}
