/*
 * Declares the callbacks an accessibility UI flow exposes: a readiness hook that receives a
 * Context, a finish notice, teardown, and access to its AccessibilitySetting.
 */
package com.alterel.security.accessibilitysuper.client;

import android.content.Context;

public interface IAccessibilityUIAction {
    void onAccessibilityUIFinished();

    void onStartAccessibilityUIReady(Context context);

    void destroy();

    AccessibilitySetting getAccessibilitySetting();
}
