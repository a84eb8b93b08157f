package com.cm.game.launcher.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import com.cm.plugin.gameassistant.impl.GameAssistantImpl;
import com.cm.plugin.gameassistant.service.FloatViewService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The launcher's calls reach the assistant through GameAssistantProxy and the service's binder.
 * NATIVE graphics as in every test that inits the assistant: its "Recognize" library loads into
 * one sandbox's class loader only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameAssistantProxyTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The system's part: bindService hands the service's binder to the proxy's connection.
        GameAssistantService service = Robolectric.buildService(GameAssistantService.class).create().get();
        Intent intent = new Intent(app, GameAssistantService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, GameAssistantService.class), service.onBind(intent));
        shadowOf(app).clearStartedServices(); // MyApp's start started it too
        GameAssistantProxy.getInstance().initProxy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GameAssistantService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(app).clearStartedServices();
    }

    /** A test that fails half-way leaves no assistant running for the next one. */
    @After
    public void tearDown() {
        GameAssistantImpl.getInstance().stop();
    }

    /** The commands started for FloatViewService since the last call. */
    private String floatViewCommands() {
        String actions = "";
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(FloatViewService.class.getName(), intent.getComponent().getClassName());
            actions += intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1) + " ";
        }
        return actions.trim();
    }

    private int passes() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LUA")) {
            n += item.msg.equals("work") ? 1 : 0;
        }
        return n;
    }

    private int passesAfter(long millis) throws InterruptedException {
        Thread.sleep(millis);
        return passes();
    }

    @Test
    public void startPauseResumeStop() throws Exception {
        GameAssistantProxy proxy = GameAssistantProxy.getInstance();
        proxy.init(app);
        proxy.startAssist();
        assertEquals("ACTION_GET_UI_VIEWS ACTION_SHOW_SKIN_VIEW", floatViewCommands());
        // FloatViewService answers ACTION_GET_UI_VIEWS with its overlay views, whose layouts are the
        // next issue's; with them in hand GameAssistantImpl loads the scripts, as here.
        // the script goes in the lua folder of the context the assistant keeps
        File dir = new File(GameAssistantImpl.getInstance().getContext().getFilesDir(), "lua");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "script_base.lua"));
        out.write("function baseInit() print('init') end\nfunction baseWork() print('work') end\n".getBytes("UTF-8"));
        out.close();
        GameAssistantImpl.getInstance().loadAllScript(GameAssistantImpl.getInstance().getContext());
        assertEquals("init", ShadowLog.getLogsForTag("LUA").get(0).msg);
        assertTrue(passesAfter(1000) >= 2);

        proxy.pauseAssist();
        assertEquals("ACTION_SHOW_ALL_FLOATVIEW", floatViewCommands());
        int paused = passesAfter(300);
        assertEquals(paused, passesAfter(700));

        proxy.resumeAssist();
        assertEquals("ACTION_SHOW_ALL_FLOATVIEW", floatViewCommands());
        assertTrue(passesAfter(1000) > paused);

        proxy.stopAssist();
        assertEquals("ACTION_STOP_FLOATVIEW_SERVICE", floatViewCommands());
        int stopped = passesAfter(300);
        assertEquals(stopped, passesAfter(700));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            assertFalse(thread.getName().equals("RunningLua") && thread.isAlive());
        }
        proxy.uninit();
    }

    @Test
    public void mediaProjectionIsAskedWithCode102AndItsResultTaken() {
        GameAssistantProxy proxy = GameAssistantProxy.getInstance();
        proxy.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(proxy.requestMediaProjectionPermission(activity));
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102, asked.requestCode);
        MediaProjectionManager manager = (MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        assertEquals(manager.createScreenCaptureIntent().getComponent(), asked.intent.getComponent());

        // What the system's consent screen returns: the projection's token.
        Intent data = new Intent();
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder());
        data.putExtras(extras);
        assertFalse(proxy.onMediaProjectionPermissionResult(101, Activity.RESULT_OK, data));
        assertFalse(proxy.onMediaProjectionPermissionResult(102, Activity.RESULT_CANCELED, data));
        assertTrue(proxy.onMediaProjectionPermissionResult(102, Activity.RESULT_OK, data));
    }
}
