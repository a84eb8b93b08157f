/*
 * Lets scripts run a Lua function on the UI thread in one of two ways: run posts it and returns at
 * once, while runSync blocks the caller until the function has finished. Both pass a null context
 * to LuaViewUtil.runOnUiThread, and both print a LuaException rather than pass it on.
 */
package com.cm.plugin.gameassistant.lualibs;

import android.content.Context;

import com.cm.plugin.gameassistant.luahelper.LuaFunction;
import com.cm.plugin.gameassistant.util.LuaViewUtil;

import java.util.concurrent.CountDownLatch;

import org.keplerproject.luajava.LuaException;

public class UiThreadLib {
    public void run(final LuaFunction luaCallback) {
        Context context = null;
        LuaViewUtil.runOnUiThread(context, (new Runnable() {
            @Override
            public void run() {
                try {
                    luaCallback.call(null, 0);
                } catch (LuaException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Returns only after the callback has run, or earlier if the waiting thread is interrupted.
     */
    public void runSync(final LuaFunction luaCallback) {
        Context context = null;
        SyncRunnable runnable = new SyncRunnable(luaCallback);
        LuaViewUtil.runOnUiThread(context, runnable);
        runnable.waitFor();
    }

    class SyncRunnable implements Runnable {
        private Object[] rets = null;
        // Released once the callback has run on the UI thread
        private CountDownLatch latch = new CountDownLatch(1);
        private LuaFunction mFun;

        public SyncRunnable(LuaFunction f) {
            mFun = f;
        }

        @Override
        public void run() {
            try {
                mFun.call(null, 0);
            } catch (LuaException e) {
                e.printStackTrace();
            } finally {
                // Counting down in finally means the waiting thread is released even when the
                // callback throws.
                latch.countDown();
            }
        }

        /**
         * On interrupt the flag is set again so that code higher up can see it, and the method
         * returns without waiting for the callback.
         */
        public void waitFor() {
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }
}
