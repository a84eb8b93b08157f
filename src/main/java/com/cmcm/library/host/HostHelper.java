/*
 * Process-wide singleton that forwards host queries and actions to the IHostInfo registered
 * through init. Before init, or after init with null, each call builds a fresh SimpleHostInfo. In
 * that case getAppContext returns null, isDebug returns false and every action does nothing. A
 * later init replaces the previous host.
 */
package com.cmcm.library.host;

import android.app.Activity;
import android.content.Context;

import com.cmcm.library.interfaces.IHostInfo;
import com.cmcm.library.log.CommonLogUtils;

public class HostHelper {

    private IHostInfo mHostInfo;

    private HostHelper() {
        mHostInfo = null;
    }

    public static final HostHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(IHostInfo appInfo) {
        CommonLogUtils.d("", "init HostInfo");
        mHostInfo = appInfo;
    }

    /**
     * Falls back per call rather than caching the fallback, so a later init takes effect
     * immediately.
     */
    private IHostInfo getIAppInfo() {
        if (mHostInfo == null) {
            CommonLogUtils.d("", "HostInfo is Null");
            return new SimpleHostInfo();
        }

        return mHostInfo;
    }

    public Context getAppContext() {
        IHostInfo appInfo = getIAppInfo();
        return appInfo.getAppContext();
    }

    public boolean isDebug() {
        IHostInfo appInfo = getIAppInfo();
        return appInfo.isDebug();
    }

    public void launchFeedbackActivity(Context context) {
        IHostInfo appInfo = getIAppInfo();
        appInfo.launchFeedbackActivity(context);
    }

    public void checkUpgrade(Activity activityReference) {
        IHostInfo appInfo = getIAppInfo();
        appInfo.checkVerUpgrade(activityReference);
    }

    public void startUpdate() {
        IHostInfo appInfo = getIAppInfo();
        appInfo.startUpdate();
    }

    public void closeUpgradeDialog() {
        IHostInfo appInfo = getIAppInfo();
        appInfo.closeUpgradeDialog();

    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and exactly once under the JVM's class-initialisation locking.
     */
    private static class SingletonHolder {
        private static final HostHelper INSTANCE = new HostHelper();
    }

}
