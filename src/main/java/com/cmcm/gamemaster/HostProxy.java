/*
 * Implements IHostInfo so library code can reach host-app services: the application context kept
 * by MyApp, a fixed non-debug flag, opening the feedback screen, and upgrade checks and dialogs
 * handed to the UpdateManager singleton.
 */
package com.cmcm.gamemaster;

import android.app.Activity;
import android.content.Context;

import com.cmcm.gamemaster.feedback.FeedBackActivity;
import com.cmcm.gamemaster.upgrade.UpdateManager;
import com.cmcm.library.interfaces.IHostInfo;

public class HostProxy implements IHostInfo{


    @Override
    public Context getAppContext() {
        // Returns null if called before MyApp.onCreate has stored the context.
        return MyApp.getAppContext();
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void launchFeedbackActivity(Context context) {
        // The intent is built with the caller's context but started through the application
        // context.
        MyApp.getAppContext().startActivity(FeedBackActivity.getLaunchIntent(context));
    }

    @Override
    public void checkVerUpgrade(Activity context) {
        UpdateManager.getInstance().asyncUpdate(context);
    }

    @Override
    public void startUpdate() {
        UpdateManager.getInstance().startUpdate();
    }

    @Override
    public void closeUpgradeDialog() {
        UpdateManager.getInstance().closeUpgradeDialog();
    }
}
