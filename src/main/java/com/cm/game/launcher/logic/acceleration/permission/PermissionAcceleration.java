/*
 * Runs the permission step of the acceleration flow. start picks which permissions to check from
 * the launched game's package, the Android version and two switches, then reports each check
 * through the callback. A permission already on is reported as granted. Otherwise the step asks
 * through onWait and blocks the calling thread until onCallback wakes it. onCompleteAll closes
 * every run that has a callback, and exit only stops checks that begin after it.
 */
package com.cm.game.launcher.logic.acceleration.permission;

import android.os.Build;

import com.cm.game.launcher.data.repository.SwitchRepository;
import com.cm.game.launcher.logic.acceleration.AbsAcceleraction;
import com.cm.game.launcher.logic.acceleration.IAcceleractionCallback;
import com.cm.game.launcher.util.GameManager;
import com.cm.game.launcher.util.PermissionManager;
import com.cm.sgame.acceleration.R;

public class PermissionAcceleration extends AbsAcceleraction {

    /**
     * These are indexes into each text array: checking, granted, success and fail. getText gives
     * an empty string for an index past the array's end.
     */
    private final int TYPE_CHECKING = 0;
    private final int TYPE_GRANTED = 1;
    private final int TYPE_SUCCESS = 2;
    private final int TYPE_FAIL = 3;
    
    public static final int ACC_PERMISSION_ACTION_SCREEN_SHOT = 1001; // 截屏权限
    public static final int ACC_PERMISSION_ACTION_FLOAT_WINDOW = 1002; // 悬浮窗权限
    public static final int ACC_PERMISSION_ACTION_AVOID_DISTURB = 1003; // 免打扰模式
    
    /**
     * Guards the wait/notify hand-off between the thread running start and whichever thread calls
     * onCallback.
     */
    private Object mLock = new Object();
    /**
     * Volatile because exit may be called from a thread other than the one running start.
     */
    private volatile boolean mIsDestroy = false;
    
    private String mGamePkgName = "";
    
    // 由父类构造中的init()赋值,不能在此处再初始化
    private String[] mScreenShotTexts;
    private String[] mFloatWindowTexts;
    private String[] mAvoidDisturbTexts;
    
    public PermissionAcceleration(IAcceleractionCallback callback) {
        super(callback);
    }

    @Override
    public void init() {
        if(mContext != null){
            mScreenShotTexts = mContext.getResources().getStringArray(R.array.permission_acc_text_array);
            mFloatWindowTexts = mContext.getResources().getStringArray(R.array.permission_acc_text_array);
            mAvoidDisturbTexts = mContext.getResources().getStringArray(R.array.permission_acc_text_array);
        }
    }

    @Override
    public void start() {
        // With no callback nothing is reported, not even onCompleteAll.
        if(mCallback != null){
            mGamePkgName = GameManager.getStartGamePkgName();
            mCallback.onPreStart(ACCELERATION_TAG_PERMISSION, "");
            mCallback.onStart(ACCELERATION_TAG_PERMISSION, "");

            // Only the one listed package gets the screenshot and float-window checks, and only on
            // API 21 or higher with the script switch on. On older versions that package gets the
            // avoid-disturb check instead. Any other package gets that check on every version.
            // Both avoid-disturb paths need the not-disturb switch.
            if(!"com.tencent.tmgp.sgame".equals(mGamePkgName)){
                if(SwitchRepository.getInstance().getGameNotDisturbSwitchState()){
                    openPermission(ACC_PERMISSION_ACTION_AVOID_DISTURB, mAvoidDisturbTexts);
                }
                onComplete(); 
            }else{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && SwitchRepository.getInstance().getGameScriptSwitchState()){
                    openPermission(ACC_PERMISSION_ACTION_SCREEN_SHOT, mScreenShotTexts);
                    openPermission(ACC_PERMISSION_ACTION_FLOAT_WINDOW, mFloatWindowTexts);
                }
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && SwitchRepository.getInstance().getGameNotDisturbSwitchState()){
                    openPermission(ACC_PERMISSION_ACTION_AVOID_DISTURB, mAvoidDisturbTexts);
                }
                onComplete();                 
            }
        }
    }

    @Override
    public void exit() {
        // The flag is read only at the start of openPermission, so a check already under way runs
        // on.
        mIsDestroy = true;
    }

    private void openPermission(final int action, final String[] texts) {
        if(!mIsDestroy){
            mCallback.onProgress(ACCELERATION_TAG_PERMISSION, getText(texts, TYPE_CHECKING), 0, 100);
            if(checkPermissionStateByAction(action)){
                mCallback.onComplete(ACCELERATION_TAG_PERMISSION, getText(texts, TYPE_GRANTED), true);
            }else{
                // The lock is held from onWait until wait() releases it, so a notify from another
                // thread cannot run before the wait begins and be lost.
                synchronized (mLock) {
                    mCallback.onWait(ACCELERATION_TAG_PERMISSION, action, new IAcceleractionCallback.ISGameAccelerationActionCallback<Boolean>() {
                        @Override
                        public void onCallback(Boolean result) {
                            String url = getText(texts, TYPE_SUCCESS);
                            // The result only picks the text. For example, false gives
                            // texts[TYPE_FAIL].
                            if(!result){
                                url = getText(texts, TYPE_FAIL);
                            }
                            mCallback.onComplete(ACCELERATION_TAG_PERMISSION, url, true);
                            onNotify();
                        }
                    });
                    onWiat();
                }
            }
        }
    }
    
    private void onComplete() {
        mCallback.onCompleteAll(ACCELERATION_TAG_PERMISSION, "", true);
    }

    private void onWiat() {
        try {
            synchronized (mLock) {
                mLock.wait();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onNotify() {
        try {
            synchronized (mLock) {
                mLock.notify();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkPermissionStateByAction(final int action) {
        boolean isOpened = true;
        // An action not listed here counts as granted, so openPermission reports it without
        // waiting.
        switch (action) {
            case ACC_PERMISSION_ACTION_SCREEN_SHOT:
                isOpened = PermissionManager.isScreenShotPermissionOpen();
                break;
            case ACC_PERMISSION_ACTION_FLOAT_WINDOW:
                isOpened = PermissionManager.isFloatWindowPermissionOpen(mContext);
                break;
            case ACC_PERMISSION_ACTION_AVOID_DISTURB:
                isOpened = PermissionManager.isAvoidDisturbPermissionOpen(mContext);
                break;
            default:
                break;
        }
        return isOpened;
    }
    
    private String getText(String[] rsids, int type){
        // Example: a three-entry array asked for TYPE_FAIL (3) gives "" instead of throwing.
        return rsids != null && rsids.length > type ? rsids[type] : "";
    }
}
