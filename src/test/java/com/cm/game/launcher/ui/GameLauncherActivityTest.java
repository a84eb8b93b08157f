package com.cm.game.launcher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cm.game.launcher.bean.GameInfoBean;
import com.cm.game.launcher.db.DatabaseHelper;
import com.cm.game.launcher.db.GameDataCacheImpl;
import com.cm.game.launcher.logic.app.scangame.ScanGameManager;
import com.cm.game.launcher.ui.acc.GameAccActivity;
import com.cm.sgame.acceleration.R;
import com.cmcm.gamemaster.feedback.FeedBackActivity;
import com.cmcm.library.host.HostHelper;
import com.cmcm.library.util.PreferencesUtils;
import com.cmcm.library.util.RuntimeCheck;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameLauncherActivityTest {
    private static final String SGAME = "com.tencent.tmgp.sgame";
    private static final String SHOOTER = "com.tencent.tmgp.pubgmhd";
    private static final String RPG = "com.netease.onmyoji";
    private static final String CHAT = "com.tencent.mm";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app's statics and settings outlive a test: each one starts as a first start whose
        // installed apps differ from the last scan, with no game cached yet.
        PreferencesUtils.getInstance().putBoolean("is_first_start_app", true);
        PreferencesUtils.getInstance().putBoolean("is_scan_finish", false);
        PreferencesUtils.getInstance().putInt(ScanGameManager.ALL_APK_HASH_CODE, 1);
        PreferencesUtils.getInstance().putLong("first_exit_game_master_time", 0L);
        DatabaseHelper.getDatabase(app).delete("games", null, null);
    }

    @Test
    public void firstStartShowsTheSplashThenTheGamesOnly() throws Exception {
        installThreeGames();

        GameLauncherActivity launcher = firstStart();

        assertEquals(View.VISIBLE, launcher.findViewById(R.id.game_launcher_scroll).getVisibility());
        assertEquals("Game S", text(launcher, R.id.game_launcher_app_name));
        assertEquals("Played 1 days in a row", text(launcher, R.id.game_launcher_continuous_play_game_count));
        assertEquals("[Game P, Game O]", gridNames(launcher).toString());
    }

    @Test
    public void noGameInstalledShowsTheEmptyPage() throws Exception {
        install(CHAT, "Chat");

        GameLauncherActivity launcher = firstStart();

        assertEquals(View.VISIBLE, launcher.findViewById(R.id.game_none_empty_view).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.game_launcher_scroll).getVisibility());
    }

    @Test
    public void gameStartedMoreDaysInARowMovesToTheHeader() throws Exception {
        installThreeGames();
        GameLauncherActivity launcher = firstStart();
        // played yesterday, the second day in a row, since its update a week ago
        GameInfoBean played = GameDataCacheImpl.getGameInfo(RPG);
        played.setContinueDay(2);
        played.setLastUsedTime(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        played.setLastUpdateTime(System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS);
        GameDataCacheImpl.insertSignalGameCache(played);

        tapGridGame(launcher, "Game O");
        assertEquals(GameAccActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        waitForPool();

        GameLauncherActivity restarted = start();
        assertEquals("Game O", text(restarted, R.id.game_launcher_app_name));
        assertEquals("Played 3 days in a row", text(restarted, R.id.game_launcher_continuous_play_game_count));
        assertEquals("[Game S, Game P]", gridNames(restarted).toString());
    }

    @Test
    public void uninstalledGameShowsTheDialogAndLeavesTheListAfterARescan() throws Exception {
        installThreeGames();
        GameLauncherActivity launcher = firstStart();
        shadowOf(app.getPackageManager()).removePackage(SHOOTER);

        tapGridGame(launcher, "Game P");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cannot start Game P: it is no longer installed.",
                ((TextView) dialog.findViewById(R.id.game_master_dialog_message)).getText().toString());
        waitForPool();
        dialog.findViewById(R.id.game_master_dialog_define_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[Game O]", gridNames(launcher).toString());
    }

    @Test
    public void featureSwitchesKeepTheirStateAcrossARestart() throws Exception {
        installThreeGames();
        GameLauncherActivity launcher = firstStart();
        // tabs of the target game: script, boost, do not disturb, power saving
        ViewGroup tabs = launcher.findViewById(R.id.game_launcher_item_card_layout);
        ToggleButton toggle = launcher.findViewById(R.id.game_launcher_script_item_switch);
        tabs.getChildAt(1).performClick();
        assertTrue(toggle.isChecked());
        toggle.performClick();
        tabs.getChildAt(3).performClick();
        assertTrue(toggle.isChecked());

        GameLauncherActivity restarted = start();
        ViewGroup restartedTabs = restarted.findViewById(R.id.game_launcher_item_card_layout);
        ToggleButton restartedToggle = restarted.findViewById(R.id.game_launcher_script_item_switch);
        restartedTabs.getChildAt(1).performClick();
        assertFalse(restartedToggle.isChecked());
        restartedTabs.getChildAt(3).performClick();
        assertTrue(restartedToggle.isChecked());
    }

    @Test
    public void feedbackButtonOpensTheFeedbackScreen() throws Exception {
        PreferencesUtils.getInstance().putBoolean("is_first_start_app", false);
        GameLauncherActivity launcher = start();

        launcher.findViewById(R.id.sgame_feedback_btn).performClick();

        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceExitsAndTheFirstExitPostsTheNotification() throws Exception {
        PreferencesUtils.getInstance().putBoolean("is_first_start_app", false);
        GameLauncherActivity launcher = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        launcher.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(launcher.isFinishing());
        launcher.onKeyDown(KeyEvent.KEYCODE_BACK, back);

        assertTrue(launcher.isFinishing());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Game Master", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
    }

    /** MyApp.onCreate with the flags of Robolectric's one process: its pool steps run to the end. */
    @Test
    public void appStartRunsItsStepsToKeepAlive() throws Exception {
        for (int i = 0; i < 250 && !keepAliveListens(); i++) {
            Thread.sleep(20);
        }
        assertTrue(keepAliveListens());
        assertTrue(RuntimeCheck.IsWorkerProcess());
        assertSame(app, HostHelper.getInstance().getAppContext());
    }

    private boolean keepAliveListens() {
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction("com.cm.game.ACTION_GAME_RUNNING")) {
                return true;
            }
        }
        return false;
    }

    private GameLauncherActivity firstStart() throws Exception {
        GameLauncherActivity launcher = Robolectric.buildActivity(GameLauncherActivity.class).setup().get();
        Intent splashIntent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        waitForScan();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.get().isFinishing());
        // the hero has faded in
        assertEquals(255, ((ImageView) splash.get().findViewById(R.id.splash_superman)).getImageAlpha());
        shadowOf(launcher).receiveResult(splashIntent, shadowOf(splash.get()).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** The scan runs on a pool thread a second after the start and reports right after the flag. */
    private static void waitForScan() throws InterruptedException {
        for (int i = 0; i < 500 && !PreferencesUtils.getInstance().getBoolean("is_scan_finish", false); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
    }

    private void installThreeGames() {
        install(SGAME, "Game S");
        install(SHOOTER, "Game P");
        install(RPG, "Game O");
        install(CHAT, "Chat");
    }

    /** A later start: no splash; the cached games show at once, the scan follows on the pool. */
    private static GameLauncherActivity start() throws Exception {
        GameLauncherActivity launcher = Robolectric.buildActivity(GameLauncherActivity.class).setup().get();
        waitForPool();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private static void tapGridGame(Activity activity, String name) {
        GridView grid = activity.findViewById(R.id.game_launcher_grid_view);
        int position = gridNames(activity).indexOf(name);
        View item = grid.getAdapter().getView(position, null, grid);
        item.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        item.layout(0, 0, 200, 200);
        grid.performItemClick(item, position, position);
    }

    /** Lets the pool threads (scan, cache updates) finish what was handed to them. */
    private static void waitForPool() throws InterruptedException {
        Thread.sleep(1500);
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // an adaptive icon, as installed apps have since API 26
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg,
                new AdaptiveIconDrawable(new ColorDrawable(0xff3949ab), new ColorDrawable(0xffffffff)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> gridNames(Activity activity) {
        GridView grid = activity.findViewById(R.id.game_launcher_grid_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((GameInfoBean) grid.getAdapter().getItem(i)).getAppName());
        }
        return names;
    }
}
