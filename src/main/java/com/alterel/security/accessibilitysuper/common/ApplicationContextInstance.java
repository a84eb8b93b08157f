package com.alterel.security.accessibilitysuper.common;

import android.content.Context;

/**
 * Holds the application context that the SDK's helpers use when no context is handed to them.
 */
public class ApplicationContextInstance {
    private static ApplicationContextInstance mInstance = null;
    private Context mContext = null;

    private ApplicationContextInstance() {
    }

    public static synchronized ApplicationContextInstance getInstance() {
        if (mInstance == null) {
            mInstance = new ApplicationContextInstance();
        }
        return mInstance;
    }

    public void initContext(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    public Context getContext() {
        return mContext;
    }
}
