/*
 * Implements the capture contract with methods that do nothing, for Android versions below 5.0.
 * start reports success, onPermissionResult reports failure, UpdateLastetScreenShot returns 0
 * without reading anything, and the only kept state is the callback.
 */
package com.cm.plugin.gameassistant.screenshot.recode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ScreenShotBeforeSDK21 implements IScreenShot {

    private OnScreenShotCallback mOnScreenShotCallback;

    public static ScreenShotBeforeSDK21 getIns() {
        return HOLDER.INS;
    }

    private ScreenShotBeforeSDK21() {

    }

    /**
     * Holder idiom: the single instance is created the first time getIns touches HOLDER. The JVM's
     * class initialization makes sure that creation happens once, even across threads.
     */
    private static class HOLDER {
        public static ScreenShotBeforeSDK21 INS = new ScreenShotBeforeSDK21();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void uninit() {

    }

    @Override
    public boolean onPermissionResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void startScreenShot() {

    }

    @Override
    public boolean start(Activity activity) {
        return true;
    }

    @Override
    public void stop() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public int UpdateLastetScreenShot() {
        return 0;
    }

    @Override
    public void setOnScreenShotCallback(OnScreenShotCallback onScreenShotCallback) {
        this.mOnScreenShotCallback = onScreenShotCallback;
    }
}
