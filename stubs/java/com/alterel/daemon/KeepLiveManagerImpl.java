/*
 * Stand-in for the keep-alive library, which can't be had here. The real one keeps the worker
 * process alive (a one-pixel window while a game runs); this one only listens for the two actions it
 * is given and logs whether a game is running.
 */
package com.alterel.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class KeepLiveManagerImpl {
    public static void keepLive(final KeepLiveParamBuilder builder) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(builder.onePxStartAction);
        filter.addAction(builder.onePxEndAction);
        builder.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean running = builder.onePxStartAction.equals(intent.getAction());
                Log.i("KeepLive", builder.processName + " game running: " + running);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
