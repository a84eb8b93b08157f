package com.cmcm.library.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread watchdog: a daemon thread posts a tick to the main thread and reports an ANR, with
 * the main thread's stack, when the tick has not run within the timeout.
 */
public class ANRChecker {
    private static final long TIMEOUT_MS = 5000;
    private static final ANRChecker sIns = new ANRChecker();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mTicked;
    private Thread mThread;

    public interface ANRListener {
        void onAppAnr(String desp);
    }

    public static ANRChecker getIns() {
        return sIns;
    }

    public synchronized void start(final ANRListener listener) {
        if (mThread != null || listener == null) {
            return;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean reported = false;
                while (!Thread.currentThread().isInterrupted()) {
                    mTicked = false;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTicked = true;
                        }
                    });
                    try {
                        Thread.sleep(TIMEOUT_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!mTicked && !reported) {
                        reported = true;
                        listener.onAppAnr(mainThreadStack());
                    } else if (mTicked) {
                        reported = false;
                    }
                }
            }
        }, "anr_checker");
        mThread.setDaemon(true);
        mThread.start();
    }

    private static String mainThreadStack() {
        StringBuilder sb = new StringBuilder("main thread blocked\n");
        for (StackTraceElement e : Looper.getMainLooper().getThread().getStackTrace()) {
            sb.append("\tat ").append(e).append('\n');
        }
        return sb.toString();
    }
}
