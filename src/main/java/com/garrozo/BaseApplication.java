/*
 * An Application subclass whose component-callback register and unregister overrides only delegate
 * to Application; both are marked as targeting API level 14.
 */
package com.garrozo;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ComponentCallbacks;

public class BaseApplication extends Application {

    @Override
    @TargetApi(14)
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        super.registerComponentCallbacks(callback);
    }

    @Override
    @TargetApi(14)
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        super.unregisterComponentCallbacks(callback);
    }
}
