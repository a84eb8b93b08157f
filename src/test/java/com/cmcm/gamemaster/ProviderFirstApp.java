package com.cmcm.gamemaster;

import com.cmcm.library.localconfig.ConfigProvider;

/**
 * MyApp as every Robolectric test starts it (robolectric.properties). On a device the settings
 * provider runs in ":worker", where Android creates it before MyApp.onCreate, so that process keeps
 * the settings and the UI process reaches them through it. Robolectric runs one process and creates
 * a provider on its first use: this starts the provider first, then runs MyApp.onCreate unchanged.
 */
public class ProviderFirstApp extends MyApp {
    @Override
    public void onCreate() {
        ConfigProvider.setContext(this);
        ConfigProvider.contains("start");
        super.onCreate();
    }
}
