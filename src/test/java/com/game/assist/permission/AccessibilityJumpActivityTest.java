package com.game.assist.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.alterel.security.accessibilitysuper.action.IConstantCode;
import com.cm.game.launcher.util.PermissionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/** The launcher's permission flows, from its call to the result it gets back. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityJumpActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stands for the launcher screen: keeps what onActivityResult hands it. */
    public static class Caller extends Activity {
        int requestCode = -1;
        Intent data;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == RESULT_OK) {
                this.requestCode = requestCode;
                this.data = data;
            }
        }
    }

    @Before
    public void freshDevice() {
        setUsageAccess(app, AppOpsManager.MODE_DEFAULT);
    }

    static void setUsageAccess(Application app, int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private ActivityController<AccessibilityJumpActivity> jump(ShadowActivity.IntentForResult started) {
        shadowOf(app).clearNextStartedActivities();
        return Robolectric.buildActivity(AccessibilityJumpActivity.class, started.intent).setup();
    }

    /** The user leaves for the settings screen and comes back. */
    private static void userGoesAndBack(ActivityController<AccessibilityJumpActivity> jump, Runnable inSettings) {
        jump.pause().stop();
        inSettings.run();
        jump.restart().start().resume();
    }

    private int finishWithResult(Caller caller, ShadowActivity.IntentForResult started, Activity jump) {
        assertTrue(jump.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(jump).getResultCode(), shadowOf(jump).getResultIntent());
        return caller.data.getIntExtra(AccessibilityJumpActivity.EXTRA_OPEN_RESULT, -1);
    }

    @Test
    public void floatWindowScene() {
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        PermissionManager.openPermissionSDKByFloatWindow(caller, 91);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        ActivityController<AccessibilityJumpActivity> jump = jump(started);

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(jump.get().isFinishing());

        userGoesAndBack(jump, () -> ShadowSettings.setCanDrawOverlays(true));
        assertEquals(IConstantCode.EXECUTE_ACTION_SUCCESS_ONLY_ENTER, finishWithResult(caller, started, jump.get()));
        assertEquals(91, caller.requestCode);
    }

    /** Notification listener, then usage access; the user grants only the first. */
    @Test
    public void avoidDisturbSceneOpensBothScreens() {
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        PermissionManager.openPermissionSDKByAvoidDisturb(caller, 92);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        ActivityController<AccessibilityJumpActivity> jump = jump(started);

        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());
        userGoesAndBack(jump, () -> Settings.Secure.putString(app.getContentResolver(),
                "enabled_notification_listeners", app.getPackageName() + "/.Listener"));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(jump.get().isFinishing());

        userGoesAndBack(jump, () -> { });
        assertEquals(IConstantCode.EXECUTE_ACTION_FAILED_OPERATION_CLICK_ERROR,
                finishWithResult(caller, started, jump.get()));
        assertEquals(92, caller.requestCode);
    }

    @Test
    public void avoidDisturbSceneAlreadyGrantedFinishesAtOnce() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/.Listener");
        setUsageAccess(app, AppOpsManager.MODE_ALLOWED);
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        PermissionManager.openPermissionSDKByAvoidDisturb(caller, 92);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        ActivityController<AccessibilityJumpActivity> jump = jump(started);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(IConstantCode.SUCCESS, finishWithResult(caller, started, jump.get()));
    }

    @Test
    public void unknownSceneFinishesAtOnce() {
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        PermissionManager.openPermissionSDKByAvoidDisturb(caller, 92);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        started.intent.putExtra(AccessibilityJumpActivity.EXTRA_SCENE_ID, 77);
        ActivityController<AccessibilityJumpActivity> jump = jump(started);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(IConstantCode.EXECUTE_FAILED_INFO_NOT_PREPARE, finishWithResult(caller, started, jump.get()));
    }
}
