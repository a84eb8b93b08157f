package com.cm.plugin.gameassistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.impl.GameAssistantImpl;
import com.cm.plugin.gameassistant.setting.luaviewimpl.controlview.ViewPanel;
import com.cmcm.library.host.HostHelper;
import com.cmcm.library.host.SimpleHostInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Lua scripts build the overlay windows of FloatViewService, with the assistant started as the
 * launcher starts it (GameAssistantImpl.start: the service hands its views to the scripts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatViewServiceTest {
    private Application app;
    private ServiceController<FloatViewService> controller;
    private File luaDir;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        HostHelper.getInstance().init(new SimpleHostInfo() {
            @Override
            public Context getAppContext() {
                return app;
            }
        });
        luaDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + app.getPackageName() + "/files/lua");
        luaDir.mkdirs();
    }

    @After
    public void tearDown() {
        GameAssistantImpl.getInstance().stop();
        deliver();
        if (controller != null) {
            controller.destroy();
        }
        GameAssistantImpl.getInstance().uninit();
    }

    /** Starts the assistant with the script in the external lua folder as script_base.lua. */
    private FloatViewService start(String script) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(luaDir, "script_base.lua"));
        out.write(script.getBytes("UTF-8"));
        out.close();
        GameAssistantImpl.getInstance().init(app);
        GameAssistantImpl.getInstance().start();
        System.out.println("CLOCK " + android.os.SystemClock.elapsedRealtime());
        deliver();
        System.out.println("CLOCK " + android.os.SystemClock.elapsedRealtime());
        return controller.get();
    }

    /** The system's part: each intent started for the service reaches the one FloatViewService. */
    private void deliver() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (controller == null) {
                controller = Robolectric.buildService(FloatViewService.class, intent).create();
            }
            controller.withIntent(intent).startCommand(0, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<String> printed() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LUA")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Writes a PNG of the screen with every window the service shows, as the window manager places them. */
    private void snapshot(String name) throws IOException {
        WindowManager wm = (WindowManager) controller.get().getSystemService(Context.WINDOW_SERVICE);
        int w = app.getResources().getDisplayMetrics().widthPixels;
        int h = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(60, 90, 60));
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            root.measure(spec(lp.width, w), spec(lp.height, h));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            int x = lp.x, y = lp.y;
            if ((lp.gravity & Gravity.LEFT) != Gravity.LEFT) {
                x += (w - root.getMeasuredWidth()) / 2;
            }
            if ((lp.gravity & Gravity.TOP) != Gravity.TOP) {
                y += (h - root.getMeasuredHeight()) / 2;
            }
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static int spec(int size, int screen) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : size == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
    }

    @Test
    public void fullScreenLayerShowsScriptViewsAndTimers() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        File png = new File(app.getFilesDir(), "mark.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        FloatViewService service = start("local v = UnClickableFloatView()\n"
                + "function baseInit()\n"
                + "  text = v:addTextView('Full screen layer', '#FFFFFFFF', '20sp', Anchor().TOPLEFT, 100, 100, ZOrder().zorder_middle)\n"
                + "  v:addImageView('@assets:jni_circle_48.png', Anchor().CENTER, 0, 0, ZOrder().zorder_top)\n"
                + "  v:addImageView('@file:" + png.getAbsolutePath() + "', Anchor().CENTER, 100, 0, ZOrder().zorder_bottom)\n"
                + "  buff = v:addTimeBuffRemindView(3000, Anchor().TOPRIGHT, -300, 100, ZOrder().zorder_middle,\n"
                + "      function(id) print('buff over', id == buff:getId()); v:hideLevel(ZOrder().zorder_top) end)\n"
                + "  v:addTimeMessageRemindView('Dragon soon', 2000, Anchor().BOTTOM, 0, -200, true, ZOrder().zorder_top, nil)\n"
                + "  v:addTimeGoldNumberRemindView('3', '5', 5000, Anchor().BOTTOMLEFT, 100, -200, ZOrder().zorder_middle,\n"
                + "      function(id) print('gold over'); text:destroy(); v:hide() end)\n"
                + "  buff:pause()\n"
                + "  print('remaining', buff:getRemainTime() > 2000)\n"
                + "  buff:start()\n"
                + "end\n");
        snapshot("full_screen");
        ViewGroup root = (ViewGroup) ((ViewPanel) service.getISGameFullScreenSkinFloatViewControl()).getAndroidView();
        ViewGroup bottom = root.findViewById(R.id.id_bottom_container_root);
        ViewGroup middle = root.findViewById(R.id.id_middle_container_root);
        ViewGroup top = root.findViewById(R.id.id_top_container_root);
        assertTrue(service.getISGameFullScreenFloatView().isShowing());
        assertEquals(1, bottom.getChildCount());
        assertEquals(3, middle.getChildCount());
        assertEquals(2, top.getChildCount());
        assertEquals("remaining\ttrue", printed().get(0));
        TextView buffTime = middle.findViewById(R.id.id_text_view_buff_time);
        int seconds = Integer.parseInt(buffTime.getText().toString());
        advance(1000);
        assertEquals(String.valueOf(seconds - 1), buffTime.getText().toString());
        advance(3000);
        assertEquals("buff over\ttrue", printed().get(1));
        assertEquals(2, middle.getChildCount());
        assertEquals(View.INVISIBLE, top.getVisibility());
        advance(2000);
        assertEquals("gold over", printed().get(2));
        assertEquals(0, middle.getChildCount());
        assertEquals(View.INVISIBLE, root.getVisibility());
    }
}
