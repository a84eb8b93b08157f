package com.cmcm.gamemaster;

import android.content.Context;

import com.cmcm.library.localconfig.ConfigProvider;

/**
 * MyApp as every Robolectric test starts it (robolectric.properties). On a device the settings
 * provider runs in ":worker", where Android creates it before MyApp.onCreate, so that process keeps
 * the settings and the UI process reaches them through it. Robolectric runs one process and creates
 * a provider on its first use: this starts the provider first, then runs MyApp.onCreate unchanged.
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
    }
}
