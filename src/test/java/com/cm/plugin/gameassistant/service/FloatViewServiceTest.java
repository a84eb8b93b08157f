package com.cm.plugin.gameassistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.impl.GameAssistantImpl;
import com.cm.plugin.gameassistant.setting.luaviewimpl.controlview.ViewPanel;
import com.cm.plugin.gameassistant.setting.viewinterface.AbsoluteLayoutParam;
import com.cm.plugin.gameassistant.setting.viewinterface.ITextView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;
import com.cm.plugin.gameassistant.util.coordinatetransform.CoordinateTransformUtil;
import com.cm.plugin.gameassistant.util.coordinatetransform.TestScreen;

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
        app = RuntimeEnvironment.getApplication();
        luaDir = new File(app.getFilesDir(), "lua");
        luaDir.mkdirs();
        TestScreen.reset();
        // MyApp's start started GameAssistantService: deliver() hands on FloatViewService's intents.
        shadowOf(app).clearStartedServices();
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

    /** Starts the assistant with the script (its baseInit) in the lua folder as script_base.lua. */
    private FloatViewService start(String script) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(luaDir, "script_base.lua"));
        out.write(("function baseWork() end\nfunction baseUninit() end\n" + script).getBytes("UTF-8"));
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

    private List<View> windows() {
        WindowManager wm = (WindowManager) controller.get().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The shown window whose view tree holds a view of the given id. */
    private View window(int id) {
        for (View root : windows()) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        return null;
    }

    /** Writes a solid PNG into the lua folder, where scripts name it "@file:" + path. */
    private void image(String path, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(luaDir, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private Rect at(int anchor, int x, int y) {
        return CoordinateTransformUtil.getInstance(app).anchorToAbsolute(anchor, x, y, 0, 0);
    }

    /** Writes a PNG of the screen with every window the service shows, as the window manager places them. */
    private void snapshot(String name) throws IOException {
        int w = app.getResources().getDisplayMetrics().widthPixels;
        int h = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(60, 90, 60));
        for (View root : windows()) {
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
                + "  v:addTimeGoldNumberRemindView('3', '5', 9000, Anchor().BOTTOMLEFT, 100, -200, ZOrder().zorder_middle,\n"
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
        advance(5000);
        assertEquals("gold over", printed().get(2));
        assertEquals(0, middle.getChildCount());
        assertEquals(View.INVISIBLE, root.getVisibility());
    }

    /** Full screen and focusable, so the back key reaches the window and closes it. */
    private void assertBackKeyCloses(View window) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, lp.width);
        assertEquals(0, lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(windows().contains(window));
    }

    @Test
    public void clickableViewsGetTheirOwnTouchableWindows() throws IOException {
        FloatViewService service = start("local c = ClickableFloatView()\n"
                + "function baseInit()\n"
                + "  text = c:addTextView('Own window', '#FFFFFFFF', '16sp', Anchor().TOPLEFT, 200, 300, ZOrder().zorder_middle)\n"
                + "  c:addTimeBuffRemindView(2000, Anchor().TOPRIGHT, -300, 100, ZOrder().zorder_top,\n"
                + "      function(id) print('buff over'); text:hide() end)\n"
                + "end\n");
        snapshot("clickable");
        View textWindow = null;
        for (View root : windows()) {
            if (root instanceof ViewGroup && ((ViewGroup) root).getChildAt(0) instanceof TextView) {
                textWindow = root;
            }
        }
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) textWindow.getLayoutParams();
        Rect rect = at(1, 200, 300);
        assertEquals(rect.left, lp.x);
        assertEquals(rect.top, lp.y);
        assertEquals(0, lp.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        View buffWindow = window(R.id.id_text_view_buff_time);
        assertEquals(0, ((WindowManager.LayoutParams) buffWindow.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        advance(2500);
        assertEquals("buff over", printed().get(0));
        assertNull(window(R.id.id_text_view_buff_time));
        assertFalse(windows().contains(textWindow));

        // a view added hidden gets its window when it is shown, and loses it when destroyed
        ViewData.TextView data = new ViewData.TextView();
        data.text = "Later";
        data.visible = false;
        data.layoutParam = new AbsoluteLayoutParam();
        int shown = windows().size();
        ITextView later = service.getIsGameCustomFloatViewsMgr().addTextView(data, 2, null);
        assertEquals(shown, windows().size());
        later.show();
        assertEquals(shown + 1, windows().size());
        later.destroy();
        assertEquals(shown, windows().size());
    }

    @Test
    public void battleSkillViewShowsHeroesAndStatesAndAnswersItsButtons() throws IOException {
        image("skin/hero1.png", Color.RED);
        image("skin/hero2.png", Color.BLUE);
        start("function baseInit()\n"
                + "  b = ClickableFloatView():addBattleSkillView(Anchor().TOPLEFT, 100, 100, ZOrder().zorder_top)\n"
                + "  b:setBattleSkillInfo({{heroAvatorImgPath = '@file:skin/hero1.png', heroBattleSkillText = 'Flash, then ult'},\n"
                + "      {heroAvatorImgPath = '@file:skin/hero2.png', heroBattleSkillText = 'Keep the shield'}})\n"
                + "  b:setLoadingUI()\n"
                + "  b:setOnCloseBtnClickListener(function() print('close'); b:destroy() end)\n"
                + "  b:setOnSettingBtnClickListener(function() print('setting') end)\n"
                + "  UnClickableFloatView():addTimeBuffRemindView(1000, Anchor().TOPLEFT, 0, 0, ZOrder().zorder_top,\n"
                + "      function() b:setRunningUI() end)\n"
                + "end\n");
        View window = window(R.id.btnClose);
        snapshot("battle_skill_loading");
        TextView tip = window.findViewById(R.id.tvTip);
        TextView description = window.findViewById(R.id.tvDescription);
        ViewGroup heroes = window.findViewById(R.id.llHeroAvatorWrapper);
        assertEquals(app.getString(R.string.sg_battle_skill_view_tip_text_loading), tip.getText().toString());
        assertEquals(View.GONE, window.findViewById(R.id.llBottomContainer).getVisibility());
        assertEquals(2, heroes.getChildCount());
        assertEquals("Flash, then ult", description.getText().toString());
        ImageView second = (ImageView) ((ViewGroup) heroes.getChildAt(1)).getChildAt(0);
        assertEquals(64, second.getDrawable().getIntrinsicWidth());
        second.performClick();
        assertEquals("Keep the shield", description.getText().toString());
        advance(1500);
        snapshot("battle_skill_running");
        assertEquals(app.getString(R.string.sg_battle_skill_view_tip_text_running), tip.getText().toString());
        assertEquals(View.VISIBLE, window.findViewById(R.id.llBottomContainer).getVisibility());
        ((Button) window.findViewById(R.id.btnSetting)).performClick();
        ((Button) window.findViewById(R.id.btnClose)).performClick();
        assertEquals(2, printed().size());
        assertEquals("setting", printed().get(0));
        assertEquals("close", printed().get(1));
        assertNull(window(R.id.btnClose));
    }

    @Test
    public void topSmallViewMovesShowsAndPassesATapToTheScript() throws IOException {
        FloatViewService service = start("function baseInit()\n"
                + "  local t = TopSmallView()\n"
                + "  t:moveTo(Anchor().TOPRIGHT, -150, 20)\n"
                + "  t:show()\n"
                + "  print('showing', t:isShowing())\n"
                + "  t:setOnClickListener(function() print('tap'); t:hide() end)\n"
                + "end\n");
        snapshot("top_small_view");
        View window = window(R.id.icon_view);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        Rect rect = at(7, -150, 20);
        assertEquals(rect.left, lp.x);
        assertEquals(rect.top, lp.y);
        tap(window);
        assertEquals("showing\ttrue", printed().get(0));
        assertEquals("tap", printed().get(1));
        assertFalse(service.getISGameTopFloatView().isShowing());
        assertFalse(service.getISGameSettingView().isShowing());
    }

    @Test
    public void settingViewPageAnswersTheScriptAndItsFooterRefreshes() throws Exception {
        image("skin/icon.png", Color.rgb(0, 150, 136));
        FloatViewService service = start("function baseInit()\n"
                + "  TopSmallView():show()\n"
                + "  local page = SettingView():addTableView('Battle')\n"
                + "  local function below(id)\n"
                + "    local p = create('RelativeLayoutParamForLua')\n"
                + "    if id then p:setLayoutParam('layout_below', id) end\n"
                + "    p:setLayoutParam('layout_marginTop', '8dp')\n"
                + "    return p\n"
                + "  end\n"
                + "  local btn\n"
                + "  btn = page:addButton('Refresh', below(nil), function(id) print('click', id == btn:getId())\n"
                + "      SettingView():setOnEventListener(function() print('shown') end, function() print('hidden') end)\n"
                + "      SettingView():hide() end)\n"
                + "  local text = page:addTextView('Hero tips', below(btn:getId()), nil)\n"
                + "  local check = page:addCheckBoxView('Gold reminder', false, below(text:getId()), function(id, on) print('check', on) end)\n"
                + "  local group = page:createRadioGroupController(function(id, on) print('radio', id == hard:getId(), on) end)\n"
                + "  local easy = page:addRadioButton('Easy', true, below(check:getId()), nil, group:getId())\n"
                + "  hard = page:addRadioButton('Hard', false, below(easy:getId()), nil, group:getId())\n"
                + "  page:addImageView('@file:skin/icon.png', below(hard:getId()), function() print('image') end)\n"
                + "end\n");
        tap(window(R.id.icon_view));
        assertTrue(service.getISGameSettingView().isShowing());
        assertFalse(service.getISGameTopFloatView().isShowing());
        assertFalse(service.getISGameFullScreenFloatView().isShowing());
        View window = window(R.id.tab_tile_list_view);
        snapshot("setting_instruction");
        ListView tabs = window.findViewById(R.id.tab_tile_list_view);
        tabs.performItemClick(tabs.getChildAt(0), 0, 0);
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        snapshot("setting_page");
        assertTrue(((TextView) window.findViewById(R.id.id_text_view_time)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(((TextView) window.findViewById(R.id.id_cpu_info)).getText().toString().matches("\\d+%"));
        assertTrue(((TextView) window.findViewById(R.id.id_mem_info)).getText().toString().matches("\\d+%"));
        ViewGroup page = (ViewGroup) ((ViewGroup) window.findViewById(R.id.tab_view_container_root)).getChildAt(0);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertTrue(page.getChildAt(1).getTop() >= page.getChildAt(0).getBottom());
        page.getChildAt(2).performClick();
        page.getChildAt(4).performClick();
        page.getChildAt(5).performClick();
        page.getChildAt(0).performClick();
        assertEquals("check\ttrue", printed().get(0));
        assertEquals("radio\ttrue\ttrue", printed().get(1));
        assertFalse(((android.widget.CompoundButton) page.getChildAt(3)).isChecked());
        assertEquals("image", printed().get(2));
        assertEquals("click\ttrue", printed().get(3));
        assertEquals("hidden", printed().get(4));
        assertFalse(service.getISGameSettingView().isShowing());

        FloatViewService.startShowFloatSettingView(app, true);
        deliver();
        assertTrue(service.getISGameSettingView().isShowing());
        FloatViewService.startShowFloatSettingView(app, false);
        deliver();
        assertFalse(service.getISGameSettingView().isShowing());
        FloatViewService.startShowFloatSettingView(app, true);
        deliver();
        assertBackKeyCloses(window);
        FloatViewService.startShowFloatGuideView(app, true);
        deliver();
        assertBackKeyCloses(window(R.id.close_btn));
    }
}
