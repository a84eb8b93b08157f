/*
 * Forwards the assistant's lifecycle and assist commands to the GameAssistantImpl singleton. It
 * also keeps the app context in a static field. init stores the first non-null context under mLock
 * and only then initializes the implementation, and uninit clears it before tearing the
 * implementation down, so the two calls pair up. Start, stop, pause, resume and the media
 * projection permission calls pass straight through without checking whether init has run.
 */
package com.cm.plugin.gameassistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cm.plugin.gameassistant.impl.GameAssistantImpl;
import com.cm.plugin.gameassistant.interfaces.IGameAssistantModule;
import com.cm.plugin.gameassistant.util.LogUtils;

public class GameAssistantModule implements IGameAssistantModule {
    private static Context  mContext           = null;
    private static Object   mLock              = new Object();
    private static String   TAG                = "GameAssistantModule";
    /**
     * volatile is what makes the double-checked locking in getInstance correct, so another thread
     * can never see a half-built instance through the unsynchronized first check.
     */
    private volatile static GameAssistantModule INSTANCE = null;

    /**
     * Returns null before init and again after uninit.
     */
    public static Context getContext() {
        return mContext;
    }

    public static GameAssistantModule getInstance() {
        if (INSTANCE == null) {
            synchronized (GameAssistantModule.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GameAssistantModule();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
        LogUtils.d(TAG, "init");
        doInit(context);
    }

    @Override
    public void uninit() {
        doUnInit();
    }

    @Override
    public void startAssist() {
        LogUtils.d(TAG, "startAssist");
        GameAssistantImpl.getInstance().start();
    }

    @Override
    public void stopAssist() {
        LogUtils.d(TAG, "stopAssist");
        GameAssistantImpl.getInstance().stop();
    }

    @Override
    public void pauseAssist() {
        LogUtils.d(TAG, "pauseAssist");
        GameAssistantImpl.getInstance().pause();
    }

    @Override
    public void resumeAssist() {
        LogUtils.d(TAG, "resumeAssist");
        GameAssistantImpl.getInstance().resume();
    }

    @Override
    public boolean requestMediaProjectionPermission(Activity activity) {
        return GameAssistantImpl.getInstance().requestMediaProjectionPermission(activity);
    }

    @Override
    public boolean onMediaProjectionPermissionResult(int requestCode, int resultCode, Intent data) {
        return GameAssistantImpl.getInstance().onMediaProjectionPermissionResult(requestCode, resultCode, data);
    }

    /**
     * A null context is ignored, and a second init while a context is held returns early.
     * GameAssistantImpl.init therefore runs once per init/uninit cycle, and it is called outside
     * the lock.
     */
    private void doInit(Context context) {
        if (context != null) {
            synchronized (mLock) {
                if (mContext != null) {
                    return;
                }
                mContext = context;
            }
            GameAssistantImpl.getInstance().init(context);
        }
    }

    /**
     * Uninit without a prior init does nothing, so GameAssistantImpl.uninit runs at most once per
     * stored context.
     */
    private void doUnInit() {
        synchronized (mLock) {
            if (mContext == null) {
                return;
            }
            mContext = null;
        }
        GameAssistantImpl.getInstance().uninit();
    }
}
