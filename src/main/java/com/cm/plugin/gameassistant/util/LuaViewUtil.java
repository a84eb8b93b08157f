package com.cm.plugin.gameassistant.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Helpers for the views that Lua scripts drive.
 */
public class LuaViewUtil {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts the runnable to the main thread; the context may be null.
     */
    public static void runOnUiThread(Context context, Runnable runnable) {
        sMainHandler.post(runnable);
    }
}
