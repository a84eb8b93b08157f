/*
 * Declares the screen capture contract. init and uninit bracket a session, start asks an activity
 * for permission, and onPermissionResult takes the answer. startScreenShot, pause, resume and stop
 * control capture, and UpdateLastetScreenShot fetches frames.
 */
package com.cm.plugin.gameassistant.screenshot.recode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 截屏接口类
 *
 */

public interface IScreenShot {

    void init(Context mContext);

    void uninit();

    boolean onPermissionResult(int requestCode, int resultCode, Intent data);

    void startScreenShot();

    boolean start(Activity activity);

    void stop();

    void pause();

    void resume();

    int UpdateLastetScreenShot();

    void setOnScreenShotCallback(OnScreenShotCallback onScreenShotCallback);


    interface OnScreenShotCallback {
        void onCallback(Bitmap bitmap);
    }
}
