/*
 * Hosts a bound service whose single binder answers both the cross-process IGameAssistService
 * calls and direct IGameAssistantModule calls made within the same process. Each binder method
 * logs and then delegates to the GameAssistantModule singleton, so all real state lives there, not
 * in the service. The lifecycle overrides only log and defer to the Service defaults.
 */
package com.cm.game.launcher.proxy;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cm.plugin.gameassistant.GameAssistantModule;
import com.cm.plugin.gameassistant.interfaces.IGameAssistantModule;
import com.cm.plugin.gameassistant.util.LogUtils;
import com.cm.sgame.acceleration.IGameAssistService;

public class GameAssistantService extends Service {

    private static final String TAG = GameAssistantService.class.getSimpleName();


    /**
     * Extends the AIDL stub and also implements the local interface, so a same-process client can
     * cast the IBinder from onBind directly while a remote client goes through Stub.asInterface.
     */
    public class SimpleBinder extends IGameAssistService.Stub implements IGameAssistantModule {

        public GameAssistantService getService() {
            return GameAssistantService.this;
        }

        @Override
        public void init() {
            LogUtils.d(TAG, "init");
            // Both init overloads pass the service itself as the module's context; the context
            // argument of init(Context) is not used.
            GameAssistantModule.getInstance().init(GameAssistantService.this);
        }

        @Override
        public void init(Context context) {
            LogUtils.d(TAG, "init2");
            GameAssistantModule.getInstance().init(GameAssistantService.this);
        }

        @Override
        public void uninit() {
            LogUtils.d(TAG, "uninit");
            GameAssistantModule.getInstance().uninit();
        }

        @Override
        public void startAssist() {
            LogUtils.d(TAG, "startAssist");
            GameAssistantModule.getInstance().startAssist();
        }

        @Override
        public void stopAssist() {
            LogUtils.d(TAG, "stopAssist");
            GameAssistantModule.getInstance().stopAssist();
        }

        @Override
        public void pauseAssist() {
            LogUtils.d(TAG, "pauseAssist");
            GameAssistantModule.getInstance().pauseAssist();
        }

        @Override
        public void resumeAssist() {
            LogUtils.d(TAG, "resumeAssist");
            GameAssistantModule.getInstance().resumeAssist();
        }

        @Override
        public boolean requestMediaProjectionPermission(Activity activity) {
            LogUtils.d(TAG, "requestMediaProjectionPermission");
            // The module's boolean answer is returned unchanged to the caller.
            return GameAssistantModule.getInstance().requestMediaProjectionPermission(activity);
        }

        @Override
        public boolean onMediaProjectionPermissionResult(int requestCode, int resultCode, Intent data) {
            LogUtils.d(TAG, "onMediaProjectionPermissionResult");
            return GameAssistantModule.getInstance().onMediaProjectionPermissionResult(requestCode, resultCode, data);
        }

    }

    /**
     * Created once per service instance and returned from every onBind, so all bound clients share
     * the same binder object.
     */
    public SimpleBinder sBinder = new SimpleBinder();

    public GameAssistantService() {
        LogUtils.d(TAG, "GameAssistantService");
    }

    @Override
    public void onCreate() {
        LogUtils.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(TAG, "onStartCommand");
        // Returning the superclass result keeps the platform's default restart behavior for the
        // started service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.d(TAG, "onBind");
        return sBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
