/*
 * Detects calls made off the main thread by comparing the current thread's id with the main
 * looper's thread id, which is read once when the class loads.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import android.os.Looper;

import com.cm.plugin.gameassistant.util.LogUtils;

public class CheckRunUiThreadStatus {


    private static final String TAG = "CheckRunUiThreadStatus";
    public static final long s_mainThreadId =  Looper.getMainLooper().getThread().getId();

    /**
     * On the wrong thread it logs, prints a stack trace and returns false without throwing. The
     * wrappers here call it and continue either way.
     */
    public static boolean check() {
        boolean bOK = true;
        if (Thread.currentThread().getId() != s_mainThreadId)
        {
            LogUtils.e(TAG, "is not run ui thread");
            Exception exception = new Exception("call not run ui thread");
            exception.printStackTrace();
            bOK =  false;
        }
        return bOK;
    }


}
