package com.cm.plugin.gameassistant.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Expose game assistant engine.
 *
 * Note: This interface should be singleton in a process.
 */
public interface IGameAssistantModule {
    /**
     * Initialize game assistant engine.
     * @param context
     * The android context: contain activity, service context.
     */
    void init(Context context);

    /**
     * Uninitialize game assistant engine.
     */
    void uninit();

    /**
     * Start AI engine.
     */
    void startAssist();

    /**
     * Stop AI engine.
     */
    void stopAssist();

    /**
     * Pause AI engine.
     */
    void pauseAssist();

    /**
     * Resume AI engine.
     */
    void resumeAssist();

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
