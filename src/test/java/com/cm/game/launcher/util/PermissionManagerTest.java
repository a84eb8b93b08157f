package com.cm.game.launcher.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Each check the launcher makes answers false until the user grants the permission in Settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void floatWindow() {
        assertFalse(PermissionManager.isFloatWindowPermissionOpen(app));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(PermissionManager.isFloatWindowPermissionOpen(app));
    }

    @Test
    public void notificationListener() {
        assertFalse(PermissionManager.isNotificationPermissionOpen(app));
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.other/.Listener:" + app.getPackageName()
                        + "/com.cm.game.launcher.service.notification.SGameNotificationService");
        assertTrue(PermissionManager.isNotificationPermissionOpen(app));
    }

    @Test
    public void usageAccess() {
        // A device starts with the op at its default mode; Robolectric with it allowed.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_DEFAULT);
        assertFalse(PermissionManager.isUsageAccessPermissionOpen(app));
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        assertTrue(PermissionManager.isUsageAccessPermissionOpen(app));
    }

    /** The service must be listed and accessibility switched on as a whole. */
    @Test
    public void accessibility() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/.AssistService");
        assertFalse(PermissionManager.isAccessbilityPermissionOpen(app));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        assertTrue(PermissionManager.isAccessbilityPermissionOpen(app));
    }
}
