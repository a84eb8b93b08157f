package com.cm.plugin.gameassistant.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.cm.plugin.gameassistant.util.coordinatetransform.TestScreen;
import com.cmcm.library.infoc.CommonSupportHelper;
import com.cmcm.library.infoc.CommonSupportWrapper;
import com.cmcm.library.infoc.InfocContext;
import com.cmcm.library.localconfig.ConfigProvider;
import com.cmcm.support.server.ReportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Real Lua scripts, placed in the app's own lua folder, run as the assistant runs them. */
@RunWith(RobolectricTestRunner.class)
public class LuaScriptManagerTest {
    private Context app;
    private LuaScriptManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestScreen.reset();
    }

    @After
    public void tearDown() {
        if (manager != null) {
            manager.uninit();
        }
    }

    /** Puts the script in the lua folder under the name of the asset it replaces. */
    private void place(String name, String script) throws IOException {
        place(new File(app.getFilesDir(), "lua"), name, script);
    }

    private void place(File dir, String name, String script) throws IOException {
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        out.write(script.getBytes("UTF-8"));
        out.close();
    }

    private void start(String scriptBase) throws IOException {
        place("script_base.lua", scriptBase);
        manager = new LuaScriptManager();
        manager.init(app);
        manager.loadLuaScript(app);
    }

    /** One pass of the "RunningLua" thread (GameAssistantImpl.doLuaExecute). */
    private void pass() {
        for (LuaScriptManager.ScriptItem item : manager.getAllScript()) {
            item.mIGameLuaScript.execute();
        }
    }

    /** What the scripts printed. */
    private List<String> printed() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LUA")) {
            if (item.type == Log.DEBUG) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    @Test
    public void scriptsLoadAndRunInitWorkUninit() throws IOException {
        place("common_lib.lua", "function twice(x) return 2 * x end");
        start("n = 0\n"
                + "function baseInit() print('init', twice(21)) end\n"
                + "function baseWork() n = n + 1; print('work', n) end\n"
                + "function baseUninit() print('uninit', n) end\n");
        pass();
        pass();
        manager.uninit();
        manager = null;
        assertEquals(Arrays.asList("init\t42", "work\t1", "work\t2", "uninit\t2"), printed());
    }

    @Test
    public void assetScriptsAloneGiveTheEntryPoints() throws IOException {
        // what other apps can write on shared storage is not run
        place(new File(Environment.getExternalStorageDirectory() + "/Android/data/" + app.getPackageName() + "/files/lua"),
                "script_base.lua", "function baseWork() print('external') end");
        manager = new LuaScriptManager();
        manager.init(app);
        manager.loadLuaScript(app);
        assertEquals(1, manager.getAllScript().size());
        pass();
        manager.uninit();
        manager = null;
        assertTrue(ShadowLog.getLogsForTag("LUA").isEmpty());
    }

    @Test
    public void scriptErrorIsLoggedWithTracebackAndNextPassRuns() throws IOException {
        start("n = 0\n"
                + "function baseWork()\n"
                + "  n = n + 1\n"
                + "  if n == 1 then error('boom') end\n"
                + "  print('work', n)\n"
                + "end\n");
        pass();
        pass();
        String error = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LUA")) {
            if (item.type == Log.ERROR) {
                error = item.msg;
            }
        }
        assertTrue(error, error.contains("boom") && error.contains("stack traceback"));
        assertEquals(Arrays.asList("work\t2"), printed());
    }

    @Test
    public void librariesAnswerAScript() throws IOException {
        start("function baseInit()\n"
                + "  local p = create('RelativeLayoutParamForLua')\n"
                + "  p:setLayoutParam('layout_width', '10')\n"
                + "  p:setLayoutParam({layout_height = '20'})\n"
                + "  print('create', p:getRelativeLayoutParam().layout_width, p:getRelativeLayoutParam().layout_height)\n"
                + "  Log():w('ScriptTag', 'hello')\n"
                + "  local c = GlobalGameConfig()\n"
                + "  c:set('n', 3); c:set('b', true); c:set('s', 'x')\n"
                + "  print('config', c:get('n'), c:get('b'), c:get('s'), c:get('none'))\n"
                + "  print('anchor', Anchor().TOPLEFT, Anchor().BOTTOMRIGHT, ZOrder().zorder_top)\n"
                + "  print('path', ResourcePathParser():getLuaPathInAssets('lua/a.lua'))\n"
                + "  print('context', Context():getPackageName())\n"
                + "  print('screen', GameAssistant():screenState())\n"
                + "  print('dp', CoordinateTool():dp2Pix(10))\n"
                + "end\n");
        assertEquals(Arrays.asList("create\t10\t20", "config\t3\ttrue\tx\tnil", "anchor\t1\t9\t3",
                "path\tassets://lua/a.lua", "context\tcom.cmcm.gamemaster", "screen\t2", "dp\t10"), printed());
        assertEquals("hello", ShadowLog.getLogsForTag("ScriptTag").get(0).msg);
    }

    @Test
    public void sharedPrefConfigIsKeptAcrossARestart() throws IOException {
        start("function baseInit()\n"
                + "  local runs = SharedPrefConfig():getInt('runs', 0)\n"
                + "  print('runs', runs)\n"
                + "  SharedPrefConfig():setInt('runs', runs + 1)\n"
                + "end\n");
        manager.uninit();
        manager.init(app);
        manager.loadLuaScript(app);
        assertEquals(Arrays.asList("runs\t0", "runs\t1"), printed());
    }

    @Test
    public void uiThreadRunsCallbacksOnTheMainThreadAndRunSyncWaits() throws Exception {
        start("function baseWork()\n"
                + "  UiThread():run(function() print('run') end)\n"
                + "  UiThread():runSync(function() print('runSync') end)\n"
                + "  print('after runSync')\n"
                + "end\n");
        Thread luaThread = new Thread(new Runnable() {
            @Override
            public void run() {
                pass();
            }
        }, "RunningLua");
        luaThread.start();
        long deadline = System.currentTimeMillis() + 10000;
        while (luaThread.isAlive() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            luaThread.join(10);
        }
        assertFalse("runSync hangs", luaThread.isAlive());
        assertEquals(Arrays.asList("run", "runSync", "after runSync"), printed());
    }

    @Test
    public void reportFromAScriptReachesTheReportServer() throws Exception {
        // as MyApp.initInfoc does, with the context the report client keeps
        final Context context = InfocContext.get();
        ConfigProvider.setContext(context);
        ConfigProvider.contains("start");
        CommonSupportHelper.init("kfmt_sgame.dat", "kctrl_sgame.dat", "199", "10020001");
        CommonSupportWrapper.init(context, "199");
        ReportServer server = ReportServer.start(ReportServer.DEFAULT_PORT);
        try {
            int mark = (int) (System.nanoTime() % 1000000);
            start("function baseInit()\n"
                    + "  Report():report({table_name = 'cm_cn_tmgp_sgame_page_show', report_data = {op = 3, fujia = " + mark + "}})\n"
                    + "end\n");
            ReportServer.Row row = null;
            for (long deadline = System.currentTimeMillis() + 10000; row == null && System.currentTimeMillis() < deadline; Thread.sleep(20)) {
                for (ReportServer.Row r : server.rows()) {
                    if (r.table.equals("cm_cn_tmgp_sgame_page_show") && String.valueOf(mark).equals(r.fields.get("fujia"))) {
                        row = r;
                    }
                }
            }
            assertEquals("3", row.fields.get("op"));
        } finally {
            server.stop();
        }
    }
}
