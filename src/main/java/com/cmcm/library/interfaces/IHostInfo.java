/*
 * Lets library code get the host's context and debug flag, and ask the host to check for upgrades,
 * close the upgrade dialog, start an update or open feedback.
 */
package com.cmcm.library.interfaces;

import android.app.Activity;
import android.content.Context;

public interface IHostInfo {
    Context getAppContext();
    boolean isDebug();
    void checkVerUpgrade(Activity currentActivity);
    void closeUpgradeDialog();
    void startUpdate();
    void launchFeedbackActivity(Context context);
}
