package com.cm.game.launcher.ui;

import static com.cm.game.launcher.ui.acc.GameStartFlowTest.SGAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;

import com.cm.game.launcher.data.repository.GuideSwitchRepository;
import com.cm.game.launcher.ui.acc.GameStartFlowTest;
import com.cm.sgame.acceleration.R;
import com.cmcm.library.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.TimeZone;

/** What the launcher shows by itself: the novice guide and the next-noon notification. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncherGuideTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        GameStartFlowTest.freshDevice(app);
    }

    /**
     * Scrolled down, so the guide ends without the hand over the start button: its ripples repeat
     * until it is dismissed, and Robolectric plays each round in no time.
     */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void noviceGuideShowsItsStepsOnce() throws Exception {
        GameStartFlowTest.installGame(app, SGAME, "Game S");
        GuideSwitchRepository.getIns().setShowGameGuideNovice(true);
        GameLauncherActivity launcher = GameStartFlowTest.startLauncher();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View page = launcher.findViewById(R.id.game_launcher_scroll);
        page.scrollTo(0, 10000);
        assertTrue(page.getScrollY() >= launcher.findViewById(R.id.game_launcher_app_info_layout).getHeight() / 2);

        String[] tips = app.getResources().getStringArray(R.array.game_guide_novice_tip);
        assertEquals(tips[0].replaceAll("<[^>]*>", ""), GameStartFlowTest.tapGuide());
        assertEquals(tips[1].replaceAll("<[^>]*>", ""), GameStartFlowTest.tapGuide());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(GuideSwitchRepository.getIns().isShowGameGuideNovice());

        GameStartFlowTest.startLauncher();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The launcher opened at noon local time, the day after the first exit. */
    @Test
    public void nextNoonNotificationIsPostedOnce() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - Instant.now().atZone(ZoneOffset.UTC).getHour())));
            PreferencesUtils.getInstance().putLong("first_exit_game_master_time", System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS - 1);
            PreferencesUtils.getInstance().putInt("next_noon_notification_count", 0);

            GameStartFlowTest.startLauncher();

            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(1, shadowOf(manager).getAllNotifications().size());
            assertEquals(app.getString(R.string.next_noon_game_notification_title),
                    shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
            assertEquals(1, PreferencesUtils.getInstance().getInt("next_noon_notification_count", 0));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
