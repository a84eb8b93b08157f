/*
 * Fallback host used by HostHelper when no host is registered: it reports no context and no debug
 * mode, and ignores every action.
 */
package com.cmcm.library.host;

import android.app.Activity;
import android.content.Context;

import com.cmcm.library.interfaces.IHostInfo;

public class SimpleHostInfo implements IHostInfo {
    @Override
    public Context getAppContext() {
        // Callers that get this instance through HostHelper must expect a null context.
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void launchFeedbackActivity(Context context) {

    }

    @Override
    public void checkVerUpgrade(Activity activityReference) {

    }

    @Override
    public void startUpdate() {

    }

    @Override
    public void closeUpgradeDialog() {

    }
}
