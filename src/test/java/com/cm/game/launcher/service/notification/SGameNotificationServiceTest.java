package com.cm.game.launcher.service.notification;

import static com.cm.game.launcher.ui.acc.GameStartFlowTest.RPG;
import static com.cm.game.launcher.ui.acc.GameStartFlowTest.SGAME;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;

import com.cm.game.launcher.data.repository.SwitchRepository;
import com.cm.game.launcher.ui.acc.GameStartFlowTest;
import com.cm.game.launcher.util.GameManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Do not disturb: while a game launched from the launcher runs, posted notifications are cleared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SGameNotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GameManager.stopGame();
    }

    @Test
    public void postedNotificationIsClearedDuringTheGameOnlyWithTheSwitchOn() throws Exception {
        GameStartFlowTest.freshDevice(app);
        GameStartFlowTest.grantDoNotDisturb(app);
        GameStartFlowTest.installGame(app, SGAME, "Game S");
        GameStartFlowTest.installGame(app, RPG, "Game O");
        SwitchRepository.getInstance().setGameNotDisturbSwitchState(true);
        GameStartFlowTest.tapAndLaunch(app, "Game O", RPG);
        // the system binds the listener the user allowed and hands it what is posted
        SGameNotificationService listener = Robolectric.buildService(SGameNotificationService.class).create().get();

        assertEquals(0, post(listener));
        SwitchRepository.getInstance().setGameNotDisturbSwitchState(false);
        assertEquals(1, post(listener));
    }

    /** A chat message is posted: how many notifications are left. */
    private int post(SGameNotificationService listener) {
        Notification message = new Notification.Builder(app, "chat").setContentTitle("New message").build();
        shadowOf(listener).addActiveNotification("com.tencent.mm", 7, message);
        listener.onNotificationPosted(listener.getActiveNotifications()[0]);
        return listener.getActiveNotifications().length;
    }
}
