/*
 * Wraps CountDownTimer so that a listener gets onTimer every mTimeElapse milliseconds with the
 * time remaining, and onTimerOver at the end. Call setTotalTime, and optionally setTimeElapse
 * (default 1000), before start. start cancels any running countdown and records the start time
 * that getRemainTime measures from. Each callback first checks that its timer is still mTimer, so
 * ticks or a finish from a cancelled or replaced timer are dropped.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler;

import android.os.CountDownTimer;

/**
 *  描述: 对timer操作进行下简单封装
 */
public class TimerHandler {
    /**
     * Self-reference that the anonymous CountDownTimer callbacks pass to the listener. It is the
     * same object as TimerHandler.this.
     */
    TimerHandler thizz = null;

    private CountDownTimer mTimer = null;
    private OnTimerListener mOnTimerListener;
    private long mTimeElapse = 1000;
    private long mStartTime;
    private long mTotalTime;
    public interface OnTimerListener {
        public void onTimer(TimerHandler timerHandler, long remainTime);
        public void onTimerOver(TimerHandler timerHandler);
    }

    public TimerHandler() {
        thizz = this;
    }

    public void setOnTimerListener(OnTimerListener onTimerListener) {
        mOnTimerListener = onTimerListener;
    }

    public void setTimeElapse(long timeElapse) {
        mTimeElapse = timeElapse;
    }

    /**
     * A negative total gives Integer.MAX_VALUE. Otherwise the result is the total less the
     * milliseconds since start(), never below 0: with total 5000, started 1200 ms ago, it returns
     * 3800.
     */
    public long getRemainTime() {
        return mTotalTime < 0 ? Integer.MAX_VALUE : mTotalTime - Math.min(System.currentTimeMillis() - mStartTime, mTotalTime);
    }

    public void setTotalTime(long totalTime) {
        mTotalTime = totalTime;
    }

    /**
     * True from start until stop, or until the countdown finishes and onFinish clears mTimer.
     */
    public boolean isRunning() {
        return mTimer != null;
    }

    public void start() {
        stop();

        mStartTime = System.currentTimeMillis();
        mTimer = new CountDownTimer(mTotalTime, mTimeElapse) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (mTimer == this && mOnTimerListener != null) {
                    mOnTimerListener.onTimer(thizz, millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mTimer == this) {
                    // mTimer is cleared before the listener runs, so inside onTimerOver isRunning
                    // is false and the listener can call start again.
                    mTimer = null;
                    if (mOnTimerListener != null) {
                        mOnTimerListener.onTimerOver(thizz);
                    }
                }
            }
        };

        mTimer.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
