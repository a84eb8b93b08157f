package com.cmcm.library.infoc;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

/**
 * The report client is a process-wide singleton that keeps the context of its first init, so the
 * tests that report (whatever their order) all use the first application they see.
 */
public final class InfocContext {
    private static Context sContext;

    public static synchronized Context get() {
        if (sContext == null) {
            sContext = RuntimeEnvironment.getApplication();
        }
        return sContext;
    }
}
