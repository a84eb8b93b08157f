package com.cmcm.gamemaster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.cmcm.library.localconfig.ConfigProvider;

import org.robolectric.shadows.ShadowApplication;

/**
 * MyApp as every Robolectric test starts it (robolectric.properties). On a device the settings
 * provider runs in ":worker", where Android creates it before MyApp.onCreate, so that process keeps
 * the settings and the UI process reaches them through it. Robolectric runs one process and creates
 * a provider on its first use: this starts the provider first, then runs MyApp.onCreate unchanged,
 * and waits for the steps it hands to the pool: a test begins with the app started, and no step of
 * one test's start runs into the next test.
 */
public class ProviderFirstApp extends MyApp {
    private static Context sFirst;

    /** The first application of this JVM: the one process-wide singletons keep (e.g. the reports). */
    public static synchronized Context first() {
        return sFirst;
    }

    @Override
    public void onCreate() {
        synchronized (ProviderFirstApp.class) {
            if (sFirst == null) {
                sFirst = this;
            }
        }
        ConfigProvider.setContext(this);
        ConfigProvider.contains("start");
        super.onCreate();
        // The last pool step: keep-alive listens (this process is the worker one).
        for (long deadline = System.currentTimeMillis() + 10000; !keepAliveListens() && System.currentTimeMillis() < deadline; ) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private boolean keepAliveListens() {
        for (ShadowApplication.Wrapper receiver : shadowOf(this).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction("com.cm.game.ACTION_GAME_RUNNING")) {
                return true;
            }
        }
        return false;
    }
}
