/*
 * Runs background work on one shared scheduled pool of three core threads, built lazily the first
 * time execute or delayExecute reaches the holder class; both methods hand their tasks to that
 * same executor.
 */
package com.cmcm.library.thread;

import com.cmcm.library.log.CommonLogUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static final String TAG = "ThreadPoolManager";
    private static final int CORE_THREAD_CNT = 3;
    private static final int MAX_THREAD_CNT = 5;
    private static final long KEEP_ALIVE_SEC = 60;

    private static class ThreadPoolHolder {
        /**
         * The JVM initializes this holder only on first access, so the pool is created exactly
         * once and thread-safely without explicit locking.
         */
        private static final ScheduledThreadPoolExecutor sThreadPool = createThreadPool();
    }

    private static final ScheduledThreadPoolExecutor getThreadPool() {
        return ThreadPoolHolder.sThreadPool;
    }

    private static ScheduledThreadPoolExecutor createThreadPool() {
        ScheduledThreadPoolExecutor threadPool = new ScheduledThreadPoolExecutor(CORE_THREAD_CNT);
        // Core threads never expire once started, so up to three threads stay alive for the rest
        // of the process.
        threadPool.allowCoreThreadTimeOut(false);

        CommonLogUtils.d(null, "createThreadPool");
        return threadPool;
    }

    public static void execute(Runnable runnable) {
        getThreadPool().execute(runnable);
    }

    public static void delayExecute(Runnable runnable, long delayMs) {
        // A delay of zero or less runs the task as soon as a pool thread is free.
        getThreadPool().schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }
}
