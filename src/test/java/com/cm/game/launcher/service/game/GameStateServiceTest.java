package com.cm.game.launcher.service.game;

import static com.cm.game.launcher.ui.acc.GameStartFlowTest.RPG;
import static com.cm.game.launcher.ui.acc.GameStartFlowTest.SGAME;
import static com.cm.game.launcher.ui.acc.GameStartFlowTest.answerConsent;
import static com.cm.game.launcher.ui.acc.GameStartFlowTest.awaitAsked;
import static com.cm.game.launcher.ui.acc.GameStartFlowTest.awaitStarted;
import static com.cm.game.launcher.ui.acc.GameStartFlowTest.installGame;
import static com.cm.game.launcher.ui.acc.GameStartFlowTest.playLaunch;
import static com.cm.game.launcher.ui.acc.GameStartFlowTest.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cm.game.launcher.SGameApp;
import com.cm.game.launcher.data.repository.GuideSwitchRepository;
import com.cm.game.launcher.data.repository.SwitchRepository;
import com.cm.game.launcher.service.CheckTopTaskService;
import com.cm.game.launcher.ui.GameLauncherActivity;
import com.cm.game.launcher.ui.acc.GameAccActivity;
import com.cm.game.launcher.ui.acc.GameStartFlowTest;
import com.cm.game.launcher.util.GameManager;
import com.cm.game.launcher.util.GuideManager;
import com.cm.game.launcher.widget.GuideBigView;
import com.cm.plugin.gameassistant.impl.GameAssistantImpl;
import com.cm.plugin.gameassistant.service.FloatViewService;
import com.cm.sgame.acceleration.R;
import com.cmcm.library.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * After the launch: the game-state services watch the foreground app (CheckTopTaskService over the
 * usage events), keep the running state, tell keep-alive, show the in-game guide and, for the target
 * game, pause, resume and stop the assistant. The test plays the system: it starts the services the
 * app asked for and posts the usage events of the apps coming to the front.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStateServiceTest {
    private static final String CHAT = "com.tencent.mm";

    private Application app;
    private ServiceController<CheckTopTaskService> topTask;
    private BaseCheckGameStateService watch;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GameStartFlowTest.freshDevice(app);
        ShadowSettings.setCanDrawOverlays(true);
        GameStartFlowTest.grantDoNotDisturb(app);
        SwitchRepository.getInstance().setGameAccSwitchState(true);
    }

    @After
    public void tearDown() {
        // the guide's window goes with this test's window system (its removal ends on the looper);
        // the guide's handler stays
        GuideManager.getIns().hideGuideView();
        shadowOf(Looper.getMainLooper()).idle();
        GameManager.stopGame();
        if (topTask != null) {
            topTask.destroy();
        }
        CheckTopTaskService.unregisterObserver(watch);
    }

    @Test
    public void otherGameInFrontIsRunningWithItsGuideUntilAnotherAppComes() throws Exception {
        installGame(app, SGAME, "Game S");
        installGame(app, RPG, "Game O");
        SwitchRepository.getInstance().setGameNotDisturbSwitchState(true);
        GameStartFlowTest.tapAndLaunch(app, "Game O", RPG);
        watch(CheckMyGameStateServiceListener.class, RPG);

        runUntil(() -> keepAlive().equals("[true]"));
        assertTrue(PreferencesUtils.getInstance().getBoolean("game_running_state", false));
        runUntil(() -> app.getString(R.string.game_guide_mygame_first_tip).equals(guideShown()));

        toFront(CHAT);
        runUntil(() -> keepAlive().equals("[true, false]"));
        assertFalse(GameManager.isStartGameRunning());
        assertNull(guideShown());
    }

    @Test
    public void targetGameAssistantPausesBehindAnotherAppAndStopsWhenTheGameIsGone() throws Exception {
        installGame(app, SGAME, "Game S");
        SwitchRepository.getInstance().setGameScriptSwitchState(true);
        // its in-game guide is the other test's: Robolectric's windows of one test outlive their
        // removal, while the guide's view is one for the process
        GuideSwitchRepository.getIns().setShowGameGuideSgameFirst(false);
        SwitchRepository.getInstance().setGameAccSwitchState(false);
        GameLauncherActivity launcher = startLauncher();
        launcher.findViewById(R.id.game_launcher_start_game).performClick();
        GameAccActivity acc = Robolectric.buildActivity(GameAccActivity.class,
                awaitStarted(app, GameAccActivity.class.getName())).setup().get();
        answerConsent(acc, awaitAsked(acc), true);
        playLaunch(app, SGAME);

        // the assistant starts after its delay, with the service that watches the game
        shadowOf(app).clearStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(GameAssistantImpl.getInstance().isRunning());
        watch(CheckSGameStateServiceListener.class, SGAME);
        runUntil(() -> keepAlive().equals("[true]"));
        assistantCommands();

        toFront(CHAT);
        runUntil(() -> keepAlive().equals("[true, false]"));
        assertEquals("[show skin false]", assistantCommands().toString());
        toFront(SGAME);
        runUntil(() -> keepAlive().equals("[true, false, true]"));
        assertEquals("[show skin true]", assistantCommands().toString());

        // gone: behind another app for longer than the service waits
        toFront(CHAT);
        runUntil(() -> keepAlive().equals("[true, false, true, false]"));
        Field seen = BaseCheckGameStateService.class.getDeclaredField("mPreGameRunningTime");
        seen.setAccessible(true);
        seen.setLong(watch, System.currentTimeMillis() - BaseCheckGameStateService.CHECK_MAX_TIME - 1000);
        runUntil(() -> GameManager.getStartGamePkgName().isEmpty());
        assertFalse(PreferencesUtils.getInstance().getBoolean("game_running_state", true));
        assertFalse(GameManager.isStartGameFromSelf());
        assertFalse(GameAssistantImpl.getInstance().isRunning());
        assertTrue(assistantCommands().contains("stop"));
    }

    /** Starts the state service the app asked for, with the game already in front. */
    private void watch(Class<? extends BaseCheckGameStateService> serviceClass, String game) throws Exception {
        Intent intent = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            intent = serviceClass.getName().equals(started.getComponent().getClassName()) ? started : intent;
        }
        assertEquals(serviceClass.getName(), intent.getComponent().getClassName());
        toFront(game);
        ServiceController<? extends BaseCheckGameStateService> controller = Robolectric.buildService(serviceClass, intent).create();
        watch = controller.get();
        // the service it starts: it reports the app in front to its observers
        topTask = Robolectric.buildService(CheckTopTaskService.class).create();
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        controller.startCommand(0, 1);
    }

    private void toFront(String pkg) throws InterruptedException {
        Thread.sleep(5);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg)
                .setClass(pkg + ".Main").setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    /** Real time for the foreground poll, the looper's time for the state checks. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(done.getAsBoolean());
    }

    /** What the keep-alive stand-in was told: game running or not. */
    private static String keepAlive() {
        List<Boolean> running = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KeepLive")) {
            running.add(item.msg.endsWith("true"));
        }
        return running.toString();
    }

    /** The text of the big guide in a float window, if one shows. */
    private static String guideShown() {
        WindowManager wm = (WindowManager) SGameApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof GuideBigView) {
                return ((TextView) view.findViewById(R.id.guide_content_tv)).getText().toString();
            }
        }
        return null;
    }

    /** The overlay commands the assistant gave since the last call. */
    private List<String> assistantCommands() {
        List<String> commands = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (FloatViewService.ACTION_SHOW_ALL_FLOATVIEW.equals(intent.getAction())) {
                commands.add("show skin " + intent.getBooleanExtra(FloatViewService.PARAM_SHOW_SKIN_VIEW, false));
            } else if (FloatViewService.ACTION_STOP_FLOATVIEW_SERVICE.equals(intent.getAction())) {
                commands.add("stop");
            }
        }
        return commands;
    }
}
