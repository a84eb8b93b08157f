/*
 * Runs as a process-wide singleton that starts and binds GameAssistantService, then forwards each
 * IGameAssistantModule call to whatever binder the current process received. The worker process
 * casts the returned binder straight to IGameAssistantModule, while the UI process wraps it with
 * IGameAssistService.Stub.asInterface and calls across processes. Binding is asynchronous, so
 * initProxy must run and onServiceConnected must arrive before forwarding does anything. Until
 * then, or in a process that is neither UI nor worker, void calls are dropped and the boolean
 * calls return false. uninitProxy stops the service, drops the binding and clears both binders.
 */
package com.cm.game.launcher.proxy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.cm.plugin.gameassistant.interfaces.IGameAssistantModule;
import com.cm.plugin.gameassistant.util.LogUtils;
import com.cm.sgame.acceleration.IGameAssistService;
import com.cmcm.library.host.HostHelper;
import com.cmcm.library.util.RuntimeCheck;

public class GameAssistantProxy implements IGameAssistantModule {

    private static final String TAG = GameAssistantProxy.class.getSimpleName();

    /**
     * Holder-class idiom: the JVM builds sInstance once, on the first getInstance call, and class
     * initialization makes that creation thread-safe without locking.
     */
    private static final class SingletonHolder {
        private static final GameAssistantProxy sInstance = new GameAssistantProxy();
    }

    public static GameAssistantProxy getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Set only in the worker process, from onServiceConnected; cleared on disconnect and in
     * unbindService.
     */
    IGameAssistantModule mBinder = null;

    /**
     * Set only in the UI process to the IPC wrapper around the service binder; cleared together
     * with mBinder.
     */
    IGameAssistService mRemoteBinder = null;

    private GameAssistantProxy() {
    }

    /**
     * Starting before binding keeps the service alive after the binding is released, until
     * stopService runs. bindService returns before the connection exists, so module calls made
     * right after initProxy still find both binders null.
     */
    public void initProxy() {
        LogUtils.d(TAG, "initProxy");
        startService();
        bindService();
        LogUtils.d(TAG, "end_initProxy");
    }

    /**
     * Stops the service and releases the BIND_AUTO_CREATE binding from bindService, so Android
     * can destroy the service.
     */
    public void uninitProxy() {
        LogUtils.d(TAG, "uninitProxy");
        stopService();
        unbindService();
    }

    /**
     * Records whether bindService accepted the request, so unbindService only unregisters a
     * connection that was actually registered.
     */
    private boolean mBound = false;

    ServiceConnection mServiceCon = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing both references makes every forwarding method fall through to its no-op or
            // false path until a new connection arrives.
            mBinder = null;
            mRemoteBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The two process checks are independent; whichever one matches decides which field is
            // filled, and when neither matches nothing is stored.
            if (RuntimeCheck.IsUIProcess()) {
                mRemoteBinder = IGameAssistService.Stub.asInterface(service);
                if (mRemoteBinder != null) {
                    LogUtils.d(TAG, "get Remote Binder");
                }
            }
            // The instanceof test succeeds only when the service's own binder object is handed
            // over directly, as within one process, so a cross-process proxy is never cast here.
            if (RuntimeCheck.IsWorkerProcess() && service instanceof IGameAssistantModule) {
                mBinder = (IGameAssistantModule) service;
                LogUtils.d(TAG, "get Binder");
            }
            LogUtils.d(TAG, "onServiceConnected");
        }
    };

    @Override
    public void init(Context context) {
        LogUtils.d(TAG, "initAssist");
        if (RuntimeCheck.IsWorkerProcess() && mBinder != null) {
            mBinder.init(context);
        } else if (RuntimeCheck.IsUIProcess() && mRemoteBinder != null) {
            // A RemoteException from a dead service process is swallowed here and in the other
            // forwarders, so the caller carries on as if the call had been made.
            try {
                mRemoteBinder.init();
            } catch (RemoteException e) {
            }
        } else {
            // Reached when no binder matches the current process; nothing is forwarded and only
            // this log line is written.
            LogUtils.d(TAG, "initAssist_success");
        }
    }

    @Override
    public void uninit() {
        if (RuntimeCheck.IsWorkerProcess() && mBinder != null) {
            mBinder.uninit();
        } else if (RuntimeCheck.IsUIProcess() && mRemoteBinder != null) {
            try {
                mRemoteBinder.uninit();
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void startAssist() {
        LogUtils.d(TAG, "startAssist");
        if (RuntimeCheck.IsWorkerProcess() && mBinder != null) {
            mBinder.startAssist();
        } else if (RuntimeCheck.IsUIProcess() && mRemoteBinder != null) {
            try {
                mRemoteBinder.startAssist();
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void stopAssist() {
        LogUtils.d(TAG, "stopAssist");
        if (RuntimeCheck.IsWorkerProcess() && mBinder != null) {
            mBinder.stopAssist();
        } else if (RuntimeCheck.IsUIProcess() && mRemoteBinder != null) {
            try {
                mRemoteBinder.stopAssist();
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void pauseAssist() {
        LogUtils.d(TAG, "pauseAssist");
        if (RuntimeCheck.IsWorkerProcess() && mBinder != null) {
            mBinder.pauseAssist();
        } else if (RuntimeCheck.IsUIProcess() && mRemoteBinder != null) {
            try {
                mRemoteBinder.pauseAssist();
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void resumeAssist() {
        LogUtils.d(TAG, "resumeAssist");
        if (RuntimeCheck.IsWorkerProcess() && mBinder != null) {
            mBinder.resumeAssist();
        } else if (RuntimeCheck.IsUIProcess() && mRemoteBinder != null) {
            try {
                mRemoteBinder.resumeAssist();
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Forwarded only in the worker process; the UI process and an unconnected proxy both get false
     * without any request being made.
     */
    @Override
    public boolean requestMediaProjectionPermission(Activity activity) {
        if (RuntimeCheck.IsWorkerProcess() && mBinder != null) {
            return mBinder.requestMediaProjectionPermission(activity);
        }

        return false;
    }

    @Override
    public boolean onMediaProjectionPermissionResult(int requestCode, int resultCode, Intent data) {
        if (RuntimeCheck.IsWorkerProcess() && mBinder != null) {
            return mBinder.onMediaProjectionPermissionResult(requestCode, resultCode, data);
        }

        return false;
    }

    /**
     * Uses the application context from HostHelper, so the started service is not tied to any one
     * activity's lifecycle.
     */
    private void startService() {
        Context context = HostHelper.getInstance().getAppContext();
        Intent intent = new Intent(context, GameAssistantService.class);
        context.startService(intent);
    }

    private void bindService() {
        Context context = HostHelper.getInstance().getAppContext();
        Intent intent = new Intent(context, GameAssistantService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. A false result means no
        // onServiceConnected callback will come and the binders stay null.
        mBound = context.bindService(intent, mServiceCon, Context.BIND_AUTO_CREATE);
    }

    /**
     * Android does not call onServiceDisconnected for a deliberate unbind, so the binders are
     * cleared here by hand.
     */
    private void unbindService() {
        if (mBound) {
            Context context = HostHelper.getInstance().getAppContext();
            context.unbindService(mServiceCon);
            mBound = false;
            mBinder = null;
            mRemoteBinder = null;
        }
    }

    private void stopService() {
        Context context = HostHelper.getInstance().getAppContext();
        Intent intent = new Intent(context, GameAssistantService.class);
        context.stopService(intent);
    }

}
