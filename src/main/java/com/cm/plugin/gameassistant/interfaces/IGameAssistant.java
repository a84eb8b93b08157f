package com.cm.plugin.gameassistant.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * Expose game assistant engine.
 *
 * Note: This interface should be singleton in a process.
 */
public interface IGameAssistant {
    /**
     * Start AI engine.
     */
    void start();

    /**
     * Stop AI engine.
     */
    void stop();

    /**
     * Pause AI engine.
     */
    void pause();

    /**
     * Resume AI engine.
     */
    void resume();

    /**
     * Pop up software to request permission of media projection.
     *
     * Call this API when game assistant is enabled and you
     * wanna start to detect game scene on game routine.
     *
     * @param activity
     *        the instance of your app main activity.
     */
    boolean requestMediaProjectionPermission(Activity activity);

    /**
     * Do subsequent work when user give the permission.
     *
     * @return if handle operation by yourself, return true, or return false.
     */
    boolean onMediaProjectionPermissionResult(int reqCode, int resultCode, Intent data);
}
