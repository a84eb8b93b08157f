package com.cm.plugin.gameassistant.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.cmcm.library.host.HostHelper;
import com.cmcm.library.host.SimpleHostInfo;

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

/** Real Lua scripts, placed in the external lua folder, run as the assistant runs them. */
@RunWith(RobolectricTestRunner.class)
public class LuaScriptManagerTest {
    private Context app;
    private LuaScriptManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostHelper.getInstance().init(new SimpleHostInfo() {
            @Override
            public Context getAppContext() {
                return app;
            }
        });
    }

    @After
    public void tearDown() {
        if (manager != null) {
            manager.uninit();
        }
    }

    /** Puts the script in the external lua folder under the name of the asset it replaces. */
    private void place(String name, String script) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + app.getPackageName() + "/files/lua");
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

    private List<String> printed() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LUA")) {
            lines.add(item.msg);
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
}
