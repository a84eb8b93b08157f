/*
 * Runs posted Runnables on a HandlerThread that is started on first use and quit after an idle
 * period. mCntCheck counts tasks posted but not yet finished. Each wrapped task decrements it and,
 * at zero, reschedules the quit check mIdleTime ms later. The quit runnable stops the thread only
 * if the count is still zero, so a task queued meanwhile keeps it alive.
 */
package com.alterel.base.util.concurrent;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 生产者，消费者模式的异步执行队列，推入任务后，仅需执行回调任务，可以设定延迟时间，
 * 在“IDEL TIME ”时间内，不再继续推入任务，则异步线程会结束，并释放资源
 *
 */
public class AsyncConsumer2 {

    public static final int IDLE_DEFAULT_TIME = 5000;

    private HandlerThread mThread = null;
    private Object mLock = new Object();
    private Handler mHandler = null;
    private long mIdleTime = 0;
    private String mThreadName = "AsyncConsumer2";

    /**
     * 线程计数，确定不再需要线程后，退出线程
     */
    private int mCntCheck = 0;

    public AsyncConsumer2(long nIdleTime) {
        mIdleTime = nIdleTime;
    }

    public AsyncConsumer2(long nIdleTime, String name) {
        mIdleTime = nIdleTime;
        mThreadName = name;
    }

    public AsyncConsumer2() {
        this(IDLE_DEFAULT_TIME);
    }

    private class RunnableStub implements Runnable {
        private Runnable mRun = null;

        public RunnableStub(Runnable run) {
            mRun = run;
        }

        @Override
        public void run() {
            mRun.run();

            /* 执行完成，减少计数，并且重新延迟判断是否需要退出线程 */
            synchronized (mLock) {
                mCntCheck--;
                if (0 == mCntCheck) {
                    // Removing first keeps at most one pending quit check, so idle time is
                    // measured from the last finished task.
                    mHandler.removeCallbacks(mQuitRun);
                    mHandler.postDelayed(mQuitRun, mIdleTime);
                }
            }
        }

    }

    public void QueueRunnableDelay(Runnable run, long nDelay) {
        synchronized (mLock) {
            startThread();
            mHandler.postDelayed(new RunnableStub(run), nDelay);
            // Counted under the same lock as the quit check, so a quit cannot slip in between
            // posting and counting.
            mCntCheck++;
        }
    }

    private void startThread() {
        if (null == mThread) {
            mThread = new HandlerThread(mThreadName);
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
            mHandler.postDelayed(mQuitRun, mIdleTime);
        }
    }

    private Runnable mQuitRun = new Runnable() {

        @Override
        public void run() {
            synchronized (mLock) {
                if (0 == mCntCheck) {
                    mThread.quit();
                    mThread = null;
                    mHandler = null;
                }
            }
        }
    };
}
