package com.cm.plugin.gameassistant.lualibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.Image;
import android.util.Log;

import com.cm.plugin.gameassistant.impl.GameAssistantImpl;
import com.cm.plugin.gameassistant.impl.LuaScriptManager;
import com.cm.plugin.gameassistant.recognizelib.ImageRecognizer;
import com.cm.plugin.gameassistant.screenshot.recode.ScreenShotCache;
import com.cm.plugin.gameassistant.util.coordinatetransform.CoordinateTransformUtil;
import com.cm.plugin.gameassistant.util.coordinatetransform.TestScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * ImageRecognize() from a Lua script, on a screenshot drawn here and handed to ScreenShotCache as
 * the capture hands it an ImageReader frame. Rects are in 1080p units at the top-left anchor.
 * Methods run in name order: the first one also sees the cache before any screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ImageRecognizeLibTest {
    private Context app;
    private LuaScriptManager manager;
    private Bitmap screen;
    private Canvas canvas;
    private final Paint paint = new Paint();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestScreen.reset();
        NewRecognizer.next();
        GameAssistantImpl.getInstance().init(app);
        Rect full = rect(0, 0, 1920, 1080);
        screen = Bitmap.createBitmap(full.width(), full.height(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(screen);
        canvas.drawColor(Color.BLACK);
    }

    /**
     * The shared recognizer keeps the files (OCR data) and preferences of the first app that inited
     * it, gone with that test: the next getRecognizeInterface() makes one that this test's app inits.
     */
    private static class NewRecognizer extends ImageRecognizer {
        static void next() {
            sImageRecoImpl = null;
        }
    }

    @After
    public void tearDown() {
        if (manager != null) {
            manager.uninit();
        }
    }

    private static Rect rect(int left, int top, int width, int height) {
        return CoordinateTransformUtil.getInstance(RuntimeEnvironment.getApplication())
                .anchorToAbsolute(1, left, top, width, height);
    }

    private void fill(int color, int left, int top, int width, int height) {
        paint.setColor(color);
        canvas.drawRect(rect(left, top, width, height), paint);
    }

    private void disc(int color, int centerX, int centerY, int radius) {
        paint.setColor(color);
        Rect r = rect(centerX - radius, centerY - radius, 2 * radius, 2 * radius);
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), r.width() / 2f, paint);
    }

    /** An RGBA_8888 frame as ImageReader gives it: bytes R, G, B, A, rows padded to a 64-byte stride. */
    private static Image frame(final Bitmap bitmap) {
        int width = bitmap.getWidth();
        final int stride = (width * 4 + 63) / 64 * 64;
        final ByteBuffer pixels = ByteBuffer.allocate(stride * bitmap.getHeight());
        int[] colors = new int[width * bitmap.getHeight()];
        bitmap.getPixels(colors, 0, width, 0, 0, width, bitmap.getHeight());
        for (int i = 0; i < colors.length; i++) {
            int c = colors[i];
            pixels.position(i / width * stride + i % width * 4);
            pixels.put((byte) (c >> 16)).put((byte) (c >> 8)).put((byte) c).put((byte) (c >>> 24));
        }
        pixels.rewind();
        final Image.Plane plane = new Image.Plane() {
            public int getRowStride() { return stride; }
            public int getPixelStride() { return 4; }
            public ByteBuffer getBuffer() { return pixels; }
        };
        return new Image() {
            public int getFormat() { return PixelFormat.RGBA_8888; }
            public int getWidth() { return bitmap.getWidth(); }
            public int getHeight() { return bitmap.getHeight(); }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public Image.Plane[] getPlanes() { return new Image.Plane[] {plane}; }
            public void close() { }
        };
    }

    private void capture() {
        ScreenShotCache.getInstance().update(frame(screen), screen.getWidth(), screen.getHeight());
    }

    /** Runs the script's baseWork once as the assistant's pass does; returns what it printed. */
    private List<String> run(String script) throws Exception {
        File dir = new File(app.getFilesDir(), "lua");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "script_base.lua"));
        out.write(script.getBytes("UTF-8"));
        out.close();
        ShadowLog.clear();
        manager = new LuaScriptManager();
        manager.init(app);
        manager.loadLuaScript(app);
        manager.getGameLuaScript().execute();
        return printed();
    }

    private static List<String> printed() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LUA")) {
            if (item.type == Log.DEBUG) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    private static final String RECTS = "local function r(l, t, w, h) return {flag = 1, left = l, top = t, width = w, height = h} end\n";

    @Test
    public void a_matchersAnswerFromThePixels() throws Exception {
        String script = RECTS
                + "function baseWork()\n"
                + "  local ir = ImageRecognize()\n"
                + "  print('id', ir:addImage('assets://jni_circle_48.png') > 0)\n"
                + "  print('noshot', ir:matchResource(r(100, 100, 48, 48), 'assets://jni_circle_48.png'))\n"
                + "  print('unknown', ir:matchResource(r(100, 100, 48, 48), 'assets://never_added.png'))\n"
                + "end\n";
        List<String> lines = run(script);
        assertEquals("id\ttrue", lines.get(0));
        assertEquals("noshot\t-102", lines.get(1));
        assertEquals("unknown\t-103", lines.get(2));

        disc(Color.WHITE, 124, 124, 24);                       // the template's circle
        fill(Color.rgb(200, 30, 30), 300, 100, 48, 48);        // not the template
        fill(Color.rgb(230, 20, 20), 480, 80, 140, 70);        // red buff
        fill(Color.rgb(20, 40, 230), 480, 150, 140, 70);       // blue buff
        fill(Color.rgb(128, 128, 128), 700, 100, 100, 100);    // a gray (dead) icon
        fill(Color.rgb(150, 40, 200), 900, 100, 100, 100);     // a purple icon
        disc(Color.rgb(230, 30, 30), 1150, 200, 24);           // an enemy on the map
        disc(Color.rgb(30, 60, 230), 1300, 300, 24);           // a teammate
        capture();
        lines = run(RECTS
                + "function baseWork()\n"
                + "  local ir = ImageRecognize()\n"
                + "  ir:addImage('assets://jni_circle_48.png')\n"
                + "  print('same', ir:matchResource(r(100, 100, 48, 48), 'assets://jni_circle_48.png'))\n"
                + "  print('other', ir:matchResource(r(300, 100, 48, 48), 'assets://jni_circle_48.png'))\n"
                + "  print('redblue', ir:matchRedBlueBuffer(r(500, 100, 100, 100)), ir:matchRedBlueBuffer(r(700, 100, 100, 100)))\n"
                + "  local bj = ir:matchBaoJun(r(700, 100, 100, 100))\n"
                + "  local zz = ir:matchZhuZai(r(900, 100, 100, 100))\n"
                + "  print('baojun', bj.threshold, bj.gray)\n"
                + "  print('zhuzai', zz.threshold, zz.gray)\n"
                + "  print('swapped', ir:matchBaoJun(r(900, 100, 100, 100)).gray, ir:matchZhuZai(r(700, 100, 100, 100)).gray)\n"
                + "  local found = ir:findObjectPosition(r(1000, 100, 400, 300))\n"
                + "  for i = 1, #found do print('hero', found[i].type, found[i].pos_x, found[i].pos_y) end\n"
                + "  print('none', ir:findObjectPosition(r(1000, 600, 300, 300)))\n"
                + "end\n");
        int same = Integer.parseInt(lines.get(0).split("\t")[1]);
        int other = Integer.parseInt(lines.get(1).split("\t")[1]);
        assertTrue(lines.toString(), same >= 90 && other < 70);
        assertEquals("redblue\t100\t0", lines.get(2));
        assertEquals("baojun\t100\ttrue", lines.get(3));
        assertEquals("zhuzai\t100\tfalse", lines.get(4));
        // Another rect on the same screenshot is recognized again, not answered from the cache.
        assertEquals("swapped\tfalse\ttrue", lines.get(5));
        // Positions are circle centres in the crop, at 1080p size.
        assertHero(lines.get(6), 1, 150, 100);
        assertHero(lines.get(7), 3, 300, 200);
        assertEquals("none\tnil", lines.get(8));
        assertEquals(9, lines.size());
    }

    private void name(String text, Rect r) {
        paint.setColor(Color.rgb(255, 215, 0));
        paint.setTextSize(r.height() * 2 / 3);
        canvas.drawText(text, r.left + r.height() / 3, r.bottom - r.height() / 3, paint);
    }

    private static void assertHero(String line, int type, int x, int y) {
        String[] f = line.split("\t");
        assertEquals(line, "hero\t" + type, f[0] + "\t" + f[1]);
        assertTrue(line, Math.abs(Integer.parseInt(f[2]) - x) <= 4 && Math.abs(Integer.parseInt(f[3]) - y) <= 4);
    }

    @Test
    public void b_heroNamesAreReadAndMapped() throws Exception {
        name("李白", rect(100, 250, 800, 250));
        name("赵云", rect(1000, 250, 800, 250));
        fill(Color.rgb(240, 220, 130), 100, 500, 800, 60);     // the own hero's bar under its name
        capture();
        String rects = "{r(100, 250, 800, 250), r(1000, 250, 800, 250)}";
        List<String> lines = run(RECTS
                + "function baseWork()\n"
                + "  local roles = ImageRecognize():detectHeroRole(" + rects + ")\n"
                + "  for i = 1, #roles do print('role', roles[i].id, roles[i].type) end\n"
                + "  ImageRecognize():detectHeroRole(" + rects + ", function(result)\n"
                + "    print('callback', result:get(1).id, result:get(2).id)\n"
                + "  end)\n"
                + "end\n");
        assertEquals("role\t1\t2", lines.get(0));
        assertEquals("role\t2\t3", lines.get(1));
        long deadline = System.currentTimeMillis() + 20000;
        while (printed().size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals("callback\t1\t2", printed().get(2));
    }
}
