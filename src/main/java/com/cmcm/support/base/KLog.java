package com.cmcm.support.base;

import android.content.Context;

import com.cmcm.support.ISupportCallback;
import com.cmcm.support.util.InfocLog;

/**
 * The client's log: in debug mode rows go to the local report log and messages to logcat; every
 * message also goes to the host's callback.
 */
public class KLog {
    private final Context mContext;
    private final boolean mDebug;
    private final ISupportCallback mCallback;

    public KLog(Context context, boolean debug, ISupportCallback callback) {
        mContext = context;
        mDebug = debug;
        mCallback = callback;
    }

    public void Log(boolean force, String tableName, String data) {
        if (mDebug) {
            InfocLog.log(mContext, tableName, data, force);
        }
    }

    public void D(String tag, String msg) {
        if (mDebug) {
            android.util.Log.d(tag, msg);
        }
        if (mCallback != null) {
            mCallback.onPrintLog(tag + ": " + msg);
        }
    }
}
