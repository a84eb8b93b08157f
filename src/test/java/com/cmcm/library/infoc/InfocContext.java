package com.cmcm.library.infoc;

import android.content.Context;

import com.cmcm.gamemaster.ProviderFirstApp;

/**
 * The report client is a process-wide singleton that keeps the context of its first init, which
 * MyApp.initInfoc makes in the first application this JVM starts: the tests that report (whatever
 * their order) all use that one.
 */
public final class InfocContext {
    public static Context get() {
        return ProviderFirstApp.first();
    }
}
