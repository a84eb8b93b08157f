package com.cm.game.launcher.service.game;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import com.cm.game.launcher.SGameApp;
import com.cm.game.launcher.service.CheckTopTaskService;
import com.cm.game.launcher.service.game.interfaces.ICheckGameStateListener;
import com.cm.game.launcher.util.GameManager;
import com.cm.game.launcher.util.PermissionManager;
import com.cm.plugin.gameassistant.util.LogUtils;
import com.cmcm.library.host.HostHelper;
import com.cmcm.library.util.PreferencesUtils;

/**
 * Checks once a second whether the launched game is running and mirrors the result in the
 * "game_running_state" preference. It stops once the game has not been seen running for
 * CHECK_MAX_TIME.
 */
public abstract class BaseCheckGameStateService extends IntentService
        implements CheckTopTaskService.OnTopTaskChangeListener, ICheckGameStateListener {
    private WindowManager mWindowManager;
    private boolean mIsStop = false;
    //当前前台应用的包名
    private String mNewPkgName = "";
    private String mStartPkgName = "";
    private boolean mIsDestroy = false;
    private long mPreGameRunningTime = System.currentTimeMillis();
    private final long CHECK_STATE_DELAY = 1000;//1秒检测一次游戏状态
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    public static final long CHECK_MAX_TIME = 5 * 60 * 1000; //如果超出指定时间则关闭服务
    // 游戏是否在前台的广播
    public static final String ACTION_GAME_RUNNING = "com.cm.game.ACTION_GAME_RUNNING";
    public static final String ACTION_GAME_NOT_RUNNING = "com.cm.game.ACTION_GAME_NOT_RUNNING";

    private static BaseCheckGameStateService sService = null;
    protected Context mContext;
    private static final String TAG = BaseCheckGameStateService.class.getSimpleName();

    public BaseCheckGameStateService() {
        super(TAG);
        init();
    }

    /**
     * Runs from the constructor, before the service is attached, so mContext is the application
     * context rather than this service.
     */
    private void init() {
        sService = this;
        //获取GamePkgName
        mStartPkgName = GameManager.getStartGamePkgName();
        //1.初始化Context
        mContext = SGameApp.getAppContext();
        //2.开启置顶App服务----
        startCheckTopService(mContext);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (mIsDestroy) {
            return;
        }
        // Resets the broadcast baseline so the first poll that sees the game running sends a
        // broadcast.
        mIsStop = false;
        onStart();
        setGameState(true);
        mLastRunningState = false;
        //每隔一段时间发送检测游戏状态的handler
        mHandler.sendEmptyMessageDelayed(0, CHECK_STATE_DELAY);
    }

    protected boolean isScreenLandscape() {
        initWindowManager();

        boolean isScreenLandscape = false;
        if (null != mWindowManager && null != mWindowManager.getDefaultDisplay()) {
            int rotation = mWindowManager.getDefaultDisplay().getRotation();
            // Only 90 and 270 degree rotations count as landscape; without a display it is false.
            isScreenLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        }
        return isScreenLandscape;
    }

    /**
     * 获取最新一个得到焦点的游戏，并判断是否激活APP
     */
    private boolean isTaskTop() {
        // False while mStartPkgName is empty, and while no observer update has arrived
        // (mNewPkgName stays "").
        return !TextUtils.isEmpty(mStartPkgName) && mStartPkgName.equals(mNewPkgName);
    }

    private void initWindowManager() {
        if (null == mWindowManager && null != SGameApp.getAppContext()) {
            mWindowManager =
                    (WindowManager) SGameApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        }
    }

    /**
     * 检查是否超时
     */
    private boolean checkTimeout() {
        // Measured from the last poll that saw the game running. Example: last seen at t, so the
        // timeout fires after t + 300000 ms.
        return (mPreGameRunningTime + CHECK_MAX_TIME) < System.currentTimeMillis();
    }

    /**
     * 设置GameRunningTimer
     */
    private void setPreGameRunningTime(long times) {
        mPreGameRunningTime = times;
    }

    /**
     * 检查Game游戏状态
     */
    public boolean getGameState() {
        return PreferencesUtils.getInstance().getBoolean("game_running_state", false);
    }

    /**
     * 设置Game游戏状态
     */
    private void setGameState(boolean isRunning) {
        PreferencesUtils.getInstance().putBoolean("game_running_state", isRunning);
    }

    /**
     * Component切换时，更新Name
     */
    @Override
    public void onChange(String oldPkgName, String newPkgName) {
        mNewPkgName = newPkgName;
    }

    private boolean mLastRunningState = false;

    /**
     * 需考虑横竖屏问题
     */
    private void checkGameState() {
        LogUtils.e("==========================checkTimeout:" + checkTimeout()
                + " time1:" + (mPreGameRunningTime + CHECK_MAX_TIME) + " time2:" + System.currentTimeMillis());
        LogUtils.e("==========================GameState:" + getGameState());
        LogUtils.e("==========================isScreenLandscape:" + isScreenLandscape());
        LogUtils.e("==========================newPkgName:" + mNewPkgName + " name:" + this);

        //结束检测的条件：
        //1.游戏时间超过指定时间 2.用户主动关闭操作
        if (checkTimeout() || mIsStop) {
            setGameState(false);
            CheckTopTaskService.unregisterObserver(this);
            mIsDestroy = true;
            mHandler.removeCallbacksAndMessages(null);
        }

        //游戏状态已关闭时停止服务
        if (!getGameState()) {
            stopService();
        } else {
            boolean isGameRunning = onCheckRunning(isScreenLandscape(), isTaskTop());
            if (isGameRunning) {
                setPreGameRunningTime(System.currentTimeMillis());
                GameManager.setStartGameRunningState(true);
                GameManager.setStartGameFromSelf(true);  //游戏从launcher启动
            } else {
                GameManager.setStartGameRunningState(false);
                GameManager.setStartGameFromSelf(false);  //游戏未从launcher启动
            }
            //运行状态变化时发送广播
            if (isRunningStateChanged(isGameRunning, mLastRunningState)) {
                sendBroadcast(HostHelper.getInstance().getAppContext(), isGameRunning);
            }
            mLastRunningState = isGameRunning;
            // No reschedule after destroy, so the polling loop ends.
            if (!mIsDestroy) {
                mHandler.sendEmptyMessageDelayed(0, CHECK_STATE_DELAY);
            }
        }
    }

    protected void stopService() {
        mIsDestroy = true;
        CheckTopTaskService.unregisterObserver(this);
        stopSelf();
        onStop();
        GameManager.stopGame();
    }

    private void startCheckTopService(Context context) {
        // The observer is registered only when usage access is granted. Without it, isTaskTop
        // stays false.
        if (PermissionManager.isUsageAccessPermissionOpen(context)) {
            if (mContext != null) {
                CheckTopTaskService.registerObserver(this);
                CheckTopTaskService.startService(mContext);
            }
        }
    }

    /**
     * Bound to the looper of the constructing thread, not the IntentService worker thread.
     */
    protected Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            checkGameState();
        }
    };

    /**
     * Only flags the current instance. The next checkGameState pass does the shutdown.
     */
    public static void onStopSelf() {
        if (sService != null) {
            sService.mIsStop = true;
            sService = null;
        }
    }

    public static void sendBroadcast(Context context, boolean isBegin) {
        context.sendBroadcast(new Intent(isBegin ? ACTION_GAME_RUNNING : ACTION_GAME_NOT_RUNNING));
    }

    private boolean isRunningStateChanged(boolean curState, boolean lastState) {
        return curState != lastState;
    }
}
