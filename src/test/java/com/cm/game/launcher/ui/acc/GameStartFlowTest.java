package com.cm.game.launcher.ui.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cm.game.launcher.bean.GameInfoBean;
import com.cm.game.launcher.data.repository.GuideSwitchRepository;
import com.cm.game.launcher.data.repository.SwitchRepository;
import com.cm.game.launcher.db.DatabaseHelper;
import com.cm.game.launcher.logic.app.scangame.ScanGameManager;
import com.cm.game.launcher.proxy.GameAssistantProxy;
import com.cm.game.launcher.proxy.GameAssistantService;
import com.cm.game.launcher.service.game.CheckMyGameStateServiceListener;
import com.cm.game.launcher.service.game.CheckSGameStateServiceListener;
import com.cm.game.launcher.ui.GameLauncherActivity;
import com.cm.game.launcher.ui.startgame.GameStartActivity;
import com.cm.game.launcher.util.GameManager;
import com.cm.game.launcher.util.PermissionManager;
import com.cm.game.launcher.widget.GuideBigView;
import com.cm.sgame.acceleration.R;
import com.cmcm.library.util.PreferencesUtils;
import com.game.assist.permission.AccessibilityJumpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/**
 * From a tap on a game in the launcher to the game's launcher activity: GameAccActivity's permission
 * steps, GameStartActivity's animation, GameManager's launch. The test plays the user and the system
 * (the consent screen, the settings screens, the activity starts). NATIVE graphics, as every test
 * that inits the assistant.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStartFlowTest {
    public static final String SGAME = "com.tencent.tmgp.sgame";
    public static final String RPG = "com.netease.onmyoji";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        freshDevice(app);
    }

    @After
    public void tearDown() {
        GameManager.stopGame();
    }

    /** A later start of the launcher, nothing granted, no guide seen, the switches off. */
    public static void freshDevice(Application app) {
        PreferencesUtils prefs = PreferencesUtils.getInstance();
        prefs.putBoolean("is_first_start_app", false);
        prefs.putInt(ScanGameManager.ALL_APK_HASH_CODE, 1);
        prefs.putLong("first_exit_game_master_time", 0L);
        for (String guide : new String[]{"is_show_game_assist_permission_guide", "is_show_game_notification_permission_guide",
                "is_show_game_guide_sgame_first", "is_show_game_guide_mygame_first", "is_show_game_guide_screenshot_permission"}) {
            prefs.putBoolean(guide, true);
        }
        GuideSwitchRepository.getIns().setShowGameGuideNovice(false);
        SwitchRepository.getInstance().setGameScriptSwitchState(false);
        SwitchRepository.getInstance().setGameNotDisturbSwitchState(false);
        SwitchRepository.getInstance().setGameAccSwitchState(false);
        DatabaseHelper.getDatabase(app).delete("games", null, null);
        ShadowSettings.setCanDrawOverlays(false);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        setUsageAccess(app, AppOpsManager.MODE_DEFAULT);
        // The system's part: bindService hands the assistant service's binder to the proxy.
        GameAssistantService service = Robolectric.buildService(GameAssistantService.class).create().get();
        Intent intent = new Intent(app, GameAssistantService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, GameAssistantService.class), service.onBind(intent));
        GameAssistantProxy.getInstance().initProxy();
        idle();
    }

    public static void setUsageAccess(Application app, int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    public static void grantDoNotDisturb(Application app) {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName()
                + "/com.cm.game.launcher.service.notification.SGameNotificationService");
        setUsageAccess(app, AppOpsManager.MODE_ALLOWED);
    }

    /** A game with its launcher activity, as the device has it. */
    public static void installGame(Application app, String pkg, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xff3949ab));
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    public static GameLauncherActivity startLauncher() throws Exception {
        GameLauncherActivity launcher = Robolectric.buildActivity(GameLauncherActivity.class).setup().get();
        Thread.sleep(1500);
        idle();
        return launcher;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started with this class, waited for: the permission steps run on a pool thread. */
    public static Intent awaitStarted(Application app, String className) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && className.equals(intent.getComponent().getClassName())) {
                return intent;
            }
            if (intent == null) {
                Thread.sleep(20);
                idle();
            }
        }
        throw new AssertionError("not started: " + className);
    }

    /** The next activity started for a result (the starts without one are in the same list). */
    public static ShadowActivity.IntentForResult awaitAsked(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
            if (asked != null && asked.requestCode >= 0) {
                return asked;
            } else if (asked == null) {
                Thread.sleep(20);
            }
        }
        throw new AssertionError("nothing asked");
    }

    /** Taps the guide shown in the latest dialog; its callback runs when the exit animation ends. */
    public static String tapGuide() {
        return tapGuide(Duration.ofSeconds(1));
    }

    public static String tapGuide(Duration idle) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View view = dialog.findViewById(R.id.guide_content_tv);
        String text = ((TextView) view).getText().toString();
        while (!(view instanceof GuideBigView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(idle);
        return text;
    }

    /** The system's screen-capture consent screen answers. */
    public static void answerConsent(Activity acc, ShadowActivity.IntentForResult asked, boolean allow) {
        assertEquals(102, asked.requestCode);
        MediaProjectionManager manager = (MediaProjectionManager) acc.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        assertEquals(manager.createScreenCaptureIntent().getComponent(), asked.intent.getComponent());
        Intent data = new Intent();
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder());
        data.putExtras(extras);
        shadowOf(acc).receiveResult(asked.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, allow ? data : null);
    }

    /** The permission module's screen: the user goes to each settings screen, switches on, comes back. */
    public static void grantInSettings(Activity acc, ShadowActivity.IntentForResult asked, Runnable grant) {
        assertEquals(AccessibilityJumpActivity.class.getName(), asked.intent.getComponent().getClassName());
        ActivityController<AccessibilityJumpActivity> jump = Robolectric.buildActivity(AccessibilityJumpActivity.class, asked.intent).setup();
        for (int screen = 0; screen < 3 && !jump.get().isFinishing(); screen++) {
            jump.pause().stop();
            grant.run();
            jump.restart().start().resume();
        }
        assertTrue(jump.get().isFinishing());
        shadowOf(acc).receiveResult(asked.intent, shadowOf(jump.get()).getResultCode(), shadowOf(jump.get()).getResultIntent());
    }

    /** GameStartActivity plays the launch animation and starts the game's launcher activity. */
    public static GameStartActivity playLaunch(Application app, String pkg) throws Exception {
        Intent intent = awaitStarted(app, GameStartActivity.class.getName());
        GameStartActivity start = Robolectric.buildActivity(GameStartActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, start.findViewById(R.id.progress_pb).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.progress_title_tv).getVisibility());
        assertTrue(start.isFinishing());
        Intent game = awaitStarted(app, pkg + ".Main");
        assertEquals(pkg, game.getComponent().getPackageName());
        return start;
    }

    @Test
    public void targetGameAsksEachMissingPermissionInTurnThenLaunches() throws Exception {
        installGame(app, SGAME, "Game S");
        SwitchRepository.getInstance().setGameScriptSwitchState(true);
        GameLauncherActivity launcher = startLauncher();

        launcher.findViewById(R.id.game_launcher_start_game).performClick();
        assertEquals(app.getString(R.string.game_guide_assist_tip), tapGuide());
        Intent accIntent = awaitStarted(app, GameAccActivity.class.getName());
        GameAccActivity acc = Robolectric.buildActivity(GameAccActivity.class, accIntent).setup().get();

        answerConsent(acc, awaitAsked(acc), true);
        ShadowActivity.IntentForResult floatWindow = awaitAsked(acc);
        assertEquals(91, floatWindow.requestCode);
        grantInSettings(acc, floatWindow, () -> ShadowSettings.setCanDrawOverlays(true));

        GameStartActivity start = playLaunch(app, SGAME);
        assertTrue(acc.isFinishing());
        assertTrue(PermissionManager.isScreenShotPermissionOpen());
        assertEquals(SGAME, GameManager.getStartGamePkgName());
        assertTrue(GameManager.isStartGameFromSelf());
    }

    /** Refused twice: the screenshot guide shows once, then the steps go on without the capture. */
    @Test
    public void refusedScreenshotConsentShowsTheGuideThenGoesOn() throws Exception {
        installGame(app, SGAME, "Game S");
        SwitchRepository.getInstance().setGameScriptSwitchState(true);
        ShadowSettings.setCanDrawOverlays(true);
        GameLauncherActivity launcher = startLauncher();

        launcher.findViewById(R.id.game_launcher_start_game).performClick();
        GameAccActivity acc = Robolectric.buildActivity(GameAccActivity.class,
                awaitStarted(app, GameAccActivity.class.getName())).setup().get();
        answerConsent(acc, awaitAsked(acc), false);
        assertEquals(app.getString(R.string.game_guide_screenshot_tip), tapGuide());
        answerConsent(acc, awaitAsked(acc), false);

        playLaunch(app, SGAME);
        assertFalse(PermissionManager.isScreenShotPermissionOpen());
        assertFalse(GuideSwitchRepository.getIns().isShowGameGuideScreenshotPermission());
        // the assistant needs the capture: only the game-state service starts after the delay
        shadowOf(app).clearStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(CheckSGameStateServiceListener.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Another game, tapped in the grid with do not disturb on: notification and usage access. */
    @Test
    public void otherGameAsksForDoNotDisturbThenLaunches() throws Exception {
        installGame(app, SGAME, "Game S");
        installGame(app, RPG, "Game O");
        SwitchRepository.getInstance().setGameNotDisturbSwitchState(true);
        GameLauncherActivity launcher = startLauncher();

        tapGridGame(launcher, "Game O");
        assertEquals(app.getString(R.string.game_guide_notification_tip), tapGuide());
        GameAccActivity acc = Robolectric.buildActivity(GameAccActivity.class,
                awaitStarted(app, GameAccActivity.class.getName())).setup().get();
        ShadowActivity.IntentForResult avoidDisturb = awaitAsked(acc);
        assertEquals(92, avoidDisturb.requestCode);
        grantInSettings(acc, avoidDisturb, () -> grantDoNotDisturb(app));

        shadowOf(app).clearStartedServices();
        playLaunch(app, RPG);
        assertEquals(CheckMyGameStateServiceListener.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Every permission granted: no guide, no request answered, straight to the animation and the game. */
    public static GameLauncherActivity tapAndLaunch(Application app, String name, String pkg) throws Exception {
        GameLauncherActivity launcher = startLauncher();
        tapGridGame(launcher, name);
        Robolectric.buildActivity(GameAccActivity.class, awaitStarted(app, GameAccActivity.class.getName())).setup();
        shadowOf(app).clearStartedServices();
        playLaunch(app, pkg);
        return launcher;
    }

    public static void tapGridGame(Activity launcher, String name) {
        GridView grid = launcher.findViewById(R.id.game_launcher_grid_view);
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            if (name.equals(((GameInfoBean) grid.getAdapter().getItem(position)).getAppName())) {
                View item = grid.getAdapter().getView(position, null, grid);
                item.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
                item.layout(0, 0, 200, 200);
                grid.performItemClick(item, position, position);
                return;
            }
        }
        throw new AssertionError("not in the grid: " + name);
    }
}
