/*
 * Runs the game assistant for the tracked game on a delayed schedule. onSGameStart clears any
 * pending message and posts one that, 5 seconds later, starts the assistant through
 * GameAssistantProxy and starts CheckSGameStateServiceListener. onSGameStop stops the assistant
 * and drops any start still pending. The running flag lives in preferences under
 * assist_running_state, and start, stop, pause and resume read or change it under one shared lock.
 */
package com.cm.game.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.cm.game.launcher.SGameApp;
import com.cm.game.launcher.proxy.GameAssistantProxy;
import com.cm.game.launcher.service.game.CheckSGameStateServiceListener;
import com.cm.plugin.gameassistant.util.LogUtils;
import com.cmcm.library.util.PreferencesUtils;

/**
 * SGame 游戏管理类
 * 本类提供的功能
 * 启动游戏助手
 * 结束游戏助手
 * 启动监听服务
 */

public class SGameManager {

    /**
     * Serves only as the lock object: the field is never reassigned, and the real running state is
     * the preference read by isGameAssitRunning.
     */
    private Boolean mIsGameAssitRunning = false;//记录游戏助手是否在运行，免得重复开启

    //创建单例对象
    private static class HOLDER {
        static final SGameManager INS = new SGameManager();
    }

    private SGameManager() {
    }

    public static SGameManager getIns() {
        return HOLDER.INS;
    }

    /**
     * 启动游戏助手
     *
     * @param context
     */
    public void startGameAssist(Context context) {
        LogUtils.e("====================startGameAssist");

        //首先判断权限
        if (context == null || !PermissionManager.isScreenShotPermissionOpen() || !PermissionManager.isFloatWindowPermissionOpen(context)) {
            // With a null context or a missing screenshot or float-window permission, nothing
            // starts and the flag stays unchanged.
            return;
        }

        // Checking and setting the flag under one lock keeps two callers from both calling init
        // and startAssist.
        synchronized (mIsGameAssitRunning) {

            if (!isGameAssitRunning()) {

                setGameAssitRunning(true);

                GameAssistantProxy.getInstance().init(context);
                GameAssistantProxy.getInstance().startAssist();
            }
        }


    }

    /**
     * 停止游戏助手
     */
    public void stopGameAssist() {

        LogUtils.e("====================stopGameAssist");

        synchronized (mIsGameAssitRunning) {

            //停止游戏
            if (isGameAssitRunning()) {

                setGameAssitRunning(false);

                GameAssistantProxy.getInstance().stopAssist();
            }
        }
    }

    /**
     * 重新开启游戏助手
     */
    public void resumeGameAssit() {
        LogUtils.e("====================resumeGameAssit");
        synchronized (mIsGameAssitRunning) {
            // Pause and resume act only while the flag says running, and they never change it.
            if (isGameAssitRunning()) {
                GameAssistantProxy.getInstance().resumeAssist();
            }
        }

    }

    /**
     * 暂停游戏助手
     */
    public void pauseGameAssit() {

        LogUtils.e("====================pauseGameAssit");

        synchronized (mIsGameAssitRunning) {

            if (isGameAssitRunning()) {
                GameAssistantProxy.getInstance().pauseAssist();
            }
        }
    }

    /**
     * 启动监听服务
     */
    public void startSGameStateServiceListener(Context context) {
        LogUtils.e("====================startSGameStateServiceListener");

        if (context != null) {
            context.startService(new Intent(context, CheckSGameStateServiceListener.class));
        }
    }


    /**
     * 当在启动游戏的情况下
     * 做的操作
     */
    public void onSGameStart(Context context) {
        LogUtils.e("====================onSGameStart");

        // Removing pending messages first means a repeated start restarts the 5 second wait
        // instead of queuing several assistant starts.
        releaseMessage();
        mHandler.sendEmptyMessageDelayed(HANDLER_START_GAME, SGAME_START_COUNT_DOWN);

    }

    /**
     * 当在停止游戏的情况下
     * 做的操作
     */
    public void onSGameStop() {

        LogUtils.e("====================onSGameStop");

        // Stopping first and then clearing messages also cancels a start still inside its 5 second
        // delay, so a stop within that window leaves the assistant off.
        stopGameAssist();

        //结束所有
        releaseMessage();
    }

    /**
     * 停止游戏
     * 给予handler延时消息的
     */
    private void releaseMessage() {

        LogUtils.e("====================releaseMessage");

        // A null token removes every callback and message on this handler, not only
        // HANDLER_START_GAME.
        mHandler.removeCallbacksAndMessages(null);
    }


    public void setGameAssitRunning(boolean isRunning) {

        PreferencesUtils.getInstance().putBoolean("assist_running_state", isRunning);
    }

    private boolean isGameAssitRunning() {
        return PreferencesUtils.getInstance().getBoolean("assist_running_state", false);
    }

    //倒计时
    private CountDownTimer mCountDownTimer = null;

    //游戏启动延时时间定制
    private final long SGAME_START_COUNT_DOWN = 5000L;

    /**
     * mHandler below uses the no-argument Handler constructor, so it binds to the Looper of the
     * thread that first calls getIns, and delayed starts run there.
     */
    private final int HANDLER_START_GAME = 1;

    //handler 启动游戏助手
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == HANDLER_START_GAME) {
                // Uses the application context rather than the one passed to onSGameStart, and
                // skips both steps if it is null.
                if (SGameApp.getAppContext() != null) {

                    //启动游戏助手
                    startGameAssist(SGameApp.getAppContext());

                    //监听当前服务状态
                    startSGameStateServiceListener(SGameApp.getAppContext());
                }
            }
        }
    };

}
