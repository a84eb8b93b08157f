package com.cm.game.launcher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cm.game.launcher.bean.GameInfoBean;
import com.cm.game.launcher.db.DatabaseHelper;
import com.cm.game.launcher.logic.app.scangame.ScanGameManager;
import com.cm.sgame.acceleration.R;
import com.cmcm.library.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        install(SGAME, "Game S");
        install(SHOOTER, "Game P");
        install(RPG, "Game O");
        install(CHAT, "Chat");

        GameLauncherActivity launcher = firstStart();

        assertEquals(View.VISIBLE, launcher.findViewById(R.id.game_launcher_scroll).getVisibility());
        assertEquals("Game S", text(launcher, R.id.game_launcher_app_name));
        assertEquals("Played 1 days in a row", text(launcher, R.id.game_launcher_continuous_play_game_count));
        assertEquals("[Game P, Game O]", gridNames(launcher).toString());
    }

    private GameLauncherActivity firstStart() throws Exception {
        GameLauncherActivity launcher = Robolectric.buildActivity(GameLauncherActivity.class).setup().get();
        Intent splashIntent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        waitForScan();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.get().isFinishing());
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
