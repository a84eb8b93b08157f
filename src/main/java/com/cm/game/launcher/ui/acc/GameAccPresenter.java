/*
 * Builds the acceleration steps with a shared callback and runs them in list order on a pool
 * thread. When a step needs a permission, it calls onWait with an action code and a callback. The
 * presenter stores that callback and asks the view to open the matching permission screen. Once
 * the view reports back, the matching on*PermissionCallback checks the permission and passes the
 * boolean to the stored callback, which resumes the step. onCompleteAll with the permission tag
 * tells the view that acceleration is done.
 */
package com.cm.game.launcher.ui.acc;

import com.cm.game.launcher.logic.acceleration.AbsAcceleraction;
import com.cm.game.launcher.logic.acceleration.IAcceleractionCallback;
import com.cm.game.launcher.logic.acceleration.IAcceleration;
import com.cm.game.launcher.util.PermissionManager;
import com.cmcm.library.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class GameAccPresenter implements GameAccContract.Presenter {
    /**
     * Filled by createList; each entry is wired to mAccCallback.
     */
    private List<IAcceleration> mAccelerationList = new ArrayList<>();
    private GameAccContract.View mView = null;
    /**
     * Holds only the latest waiting step's callback; each onWait replaces it, and permission
     * results that arrive before any wait are dropped.
     */
    private IAcceleractionCallback.ISGameAccelerationActionCallback<Boolean> mWaitCallback = null;

    public GameAccPresenter(GameAccContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void startAcc() {
        AbsAcceleraction.createList(mAccelerationList, mAccCallback);
        // All steps run one after another on a single pooled task, and null entries are skipped.
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                for (IAcceleration acceleraction : mAccelerationList) {
                    if (acceleraction != null) {
                        acceleraction.start();
                    }
                }
            }
        });
    }

    @Override
    public void onScreenShotPermissionCallback() {
        if (mWaitCallback != null) {
            mWaitCallback.onCallback(PermissionManager.isScreenShotPermissionOpen());
        }
    }

    @Override
    public void onFloatWindowPermissionCallback() {
        if (mWaitCallback != null) {
            mWaitCallback.onCallback(PermissionManager.isFloatWindowPermissionOpen(mView.getContext()));
        }
    }

    @Override
    public void onAvoidDisturbPermissionCallback() {
        if (mWaitCallback != null) {
            mWaitCallback.onCallback(PermissionManager.isAvoidDisturbPermissionOpen(mView.getContext()));
        }
    }

    private IAcceleractionCallback mAccCallback = new IAcceleractionCallback() {
        @Override
        public void onPreStart(int tag, String acceleractionName) {

        }

        @Override
        public void onStart(int tag, String acceleractionName) {

        }

        @Override
        public void onComplete(int tag, String acceleractionName, boolean isSuccess) {

        }

        @Override
        public void onCompleteAll(int tag, String acceleractionName, boolean isSuccess) {
            // Only completion of the permission-tagged group ends the screen; completions with
            // other tags are ignored.
            if (tag == AbsAcceleraction.ACCELERATION_TAG_PERMISSION) {
                mView.onAccComplete();
            }
        }

        @Override
        public void onProgress(int tag, String acceleractionName, int progress, int totalProgress) {

        }

        @Override
        public void onWait(int tag, int action, IAcceleractionCallback.ISGameAccelerationActionCallback<Boolean> callback) {
            // Stored before the view is asked, so the later permission result can find it.
            mWaitCallback = callback;
            // An action code not listed here keeps the callback stored but opens no screen, so the
            // step stays waiting.
            switch (action) {
                case 1001:// 申请截屏权限
                    mView.openScreenShotPermission();
                    break;
                case 1002:// 申请悬浮窗权限
                    mView.openFloatWindowPermission();
                    break;
                case 1003:// 申请免打扰权限
                    mView.openAvoidDisturbPermission();
                    break;
            }
        }
    };
}
