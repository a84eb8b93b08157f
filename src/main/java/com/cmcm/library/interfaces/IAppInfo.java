/*
 * Exposes the application context and a debug flag to library code.
 */
package com.cmcm.library.interfaces;

import android.content.Context;

public interface IAppInfo {
    Context getAppContext();
    boolean isDebug();
}
