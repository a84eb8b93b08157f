/*
 * Runs as a started, unbound Android service that owns a group of views shown over the screen: a
 * top view, a setting view, a full-screen view, a guide view and a manager of custom views.
 * Callers use the static helpers, which build explicit intents carrying an action and boolean
 * extras and pass them to startService. onStartCommand sends each action to a handler that shows
 * or hides the matching view. onCreate builds the views and their controller, and the stop action
 * or onDestroy tears them down. Results go back to callers through a static observer map keyed by
 * id and one static callback slot.
 */
package com.cm.plugin.gameassistant.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.cm.plugin.gameassistant.setting.SGameFloatViewController;
import com.cm.plugin.gameassistant.setting.luaviewimpl.SGameAssistGuideView;
import com.cm.plugin.gameassistant.setting.luaviewimpl.SGameCustomFloatViewsMgr;
import com.cm.plugin.gameassistant.setting.luaviewimpl.SGameFullScreenFloatView;
import com.cm.plugin.gameassistant.setting.luaviewimpl.SGameSettingView;
import com.cm.plugin.gameassistant.setting.luaviewimpl.SGameTopFloatView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameAssistGuideView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameCustomFloatViewsMgr;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameFloatViewControl;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameFullScreenFloatView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameSettingView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameTopFloatView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITabPageView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;

import java.util.HashMap;

/**
 * This class as a service, handles the view that suspended above the screen
 */
public class FloatViewService extends Service {
    /**
     * Created in initAll before any view, because each init method registers its view with it;
     * setup runs only after every view is registered.
     */
    private SGameFloatViewController mSGameFloatViewController;
    private ISGameTopFloatView mISGameTopFloatView;
    private ISGameSettingView mISGameSettingView = null;
    private ISGameFullScreenFloatView mISGameFullScreenFloatView = null;
    private ISGameAssistGuideView mISGameAssistGuideView;
    private ISGameCustomFloatViewsMgr mIsGameCustomFloatViewsMgr;

    /**
     * Action strings compared case-insensitively in HandleStartCommand; an intent whose action
     * matches none of them is ignored.
     */
    public static final String ACTION_ADD_TABPAGE_VIEW = "com.alterel.sgame.ACTION_ADD_TABPAGE_VIEW";
    public static final String ACTION_GET_UI_VIEWS = "com.alterel.sgame.ACTION_GET_UI_VIEWS";

    public static final String ACTION_STOP_FLOATVIEW_SERVICE = "com.alterel.sgame.ACTION_STOP_FLOATVIEW_SERVICE";
    public static final String ACTION_SHOW_TOP_VIEW = "com.alterel.sgame.ACTION_SHOW_TOP_VIEW";
    public static final String ACTION_SHOW_SETTING_VIEW = "com.alterel.sgame.ACTION_SHOW_SETTING_VIEW";
    public static final String ACTION_SHOW_SKIN_VIEW = "com.alterel.sgame.ACTION_SHOW_SKIN_VIEW";
    public static final String ACTION_SHOW_ALL_FLOATVIEW = "com.alterel.sgame.ACTION_SHOW_ALL_FLOATVIEW";
    public static final String ACTION_SHOW_GUIDE_VIEW = "com.alterel.sgame.ACTION_SHOW_GUIDE_VIEW";

    /**
     * Extra keys read only by onHandleShowAllFloatView; each missing key reads as false, so the
     * matching view is hidden.
     */
    public static final String PARAM_SHOW_TOP_VIEW = "show_top_view";
    public static final String PARAM_SHOW_SKIN_VIEW = "show_skin_view";
    public static final String PARAM_SHOW_SETTING_VIEW = "show_setting_view";
    public static final String PARAM_SHOW_CLICKABLE_VIEW = "show_clickable_view";

    /**
     * Receives the tab page built for an id registered through addTabPageView, called on the
     * service side after the page is added to the setting view.
     */
    public static interface IAddTabPageViewObserver {
        void onSuccess(ITabPageView tabPageView);
    }

    /**
     * Handed the running service instance, so the caller can reach its views through the public
     * getters.
     */
    public static interface IGetUiViewsCallback {
        void onSuccess(FloatViewService service);
    }

    /**
     * Guards initAll so the views and controller are built at most once per instance; onCreate
     * resets it to false before calling initAll.
     */
    private boolean mIsIniting = false;
    /**
     * Static, so an observer registered before the service exists is still found when the intent
     * arrives; a second registration with the same id replaces the first.
     */
    private static HashMap<String, IAddTabPageViewObserver> mTabPageViewObserverMap = new HashMap<String, FloatViewService.IAddTabPageViewObserver>();
    /**
     * One static slot: the service hands itself to whichever callback was stored last when the
     * get-views intent is handled.
     */
    private static IGetUiViewsCallback sIGetUiViewsCallback = null;

    public ISGameTopFloatView getISGameTopFloatView() {
        return mISGameTopFloatView;
    }

    /**
     * Returns null when the full-screen view has not been built or has been torn down, rather than
     * failing.
     */
    public ISGameFloatViewControl getISGameFullScreenSkinFloatViewControl() {
        return mISGameFullScreenFloatView != null ? mISGameFullScreenFloatView.getViewControl() : null;
    }

    public ISGameFullScreenFloatView getISGameFullScreenFloatView() {
        return mISGameFullScreenFloatView;
    }

    public ISGameSettingView getISGameSettingView() {
        return mISGameSettingView;
    }

    public ISGameCustomFloatViewsMgr getIsGameCustomFloatViewsMgr() {
        return mIsGameCustomFloatViewsMgr;
    }

    public ISGameAssistGuideView getISGameAssistGuideView() {
        return mISGameAssistGuideView;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mIsIniting = false;
        initAll();
    }

    /**
     * A null intent, which the system may deliver when it restarts a sticky service, leaves action
     * null; equalsIgnoreCase(null) is false for every branch, so nothing runs.
     */
    private void HandleStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }
        if (ACTION_SHOW_SETTING_VIEW.equalsIgnoreCase(action)) {
            onHandleShowSettingView(intent);
        } else if (ACTION_SHOW_SKIN_VIEW.equalsIgnoreCase(action)) {
            onHandleShowSkinView(intent);
        } else if (ACTION_ADD_TABPAGE_VIEW.equalsIgnoreCase(action)) {
            onHandleAddTabPageView(intent);
        } else if (ACTION_STOP_FLOATVIEW_SERVICE.equalsIgnoreCase(action)) {
            onHandleStopFloatView();
        } else if (ACTION_SHOW_ALL_FLOATVIEW.equalsIgnoreCase(action)) {
            onHandleShowAllFloatView(intent);
        } else if (ACTION_SHOW_TOP_VIEW.equalsIgnoreCase(action)) {
            onHandleShowTopView(intent);
        } else if (ACTION_GET_UI_VIEWS.equalsIgnoreCase(action)) {
            onHandleGetUiViews();
        } else if (ACTION_SHOW_GUIDE_VIEW.equalsIgnoreCase(action)) {
            onHandleShowGuideView(intent);
        }
    }

    /**
     * With no "isShow" extra this shows the view, whereas the top and skin handlers hide by
     * default.
     */
    private void onHandleShowSettingView(Intent intent) {
        showSGameSettingView(intent.getBooleanExtra("isShow", true), null);
    }

    private void onHandleShowGuideView(Intent intent) {
        showSGameAssistGuideView(intent.getBooleanExtra("isShow", true), null);
    }

    /**
     * "isShow" defaults to false here, so an intent without the extra hides the top view.
     */
    private void onHandleShowTopView(Intent intent) {
        boolean bShow = intent.getBooleanExtra("isShow", false);
        showSGameTopFloatView(bShow, null);
    }

    /**
     * The observer is looked up after the page is built and is called even when the page is null;
     * with no observer registered for the id, the page is still added but nobody is told.
     */
    private void onHandleAddTabPageView(Intent intent) {
        final String id = intent.getStringExtra("id");
        ITabPageView iTabPageView = addTabPageViewImpl(id);
        IAddTabPageViewObserver observer = getTabPageViewObserver(id);
        if (observer != null) {
            observer.onSuccess(iTabPageView);
        }
    }

    /**
     * Each call adds a fresh, empty table to the setting view and returns the page the setting
     * view builds for it.
     */
    private ITabPageView addTabPageViewImpl(final String id) {
        ViewData.Table table = new ViewData.Table();

        ITabPageView tabPageView = mISGameSettingView.addTableView(table);
        return tabPageView;
    }

    private void onHandleShowSkinView(Intent intent) {
        boolean bShow = intent.getBooleanExtra("isShow", false);
        showSGameFullScreenFloatView(bShow, null);
    }

    /**
     * Does nothing when no callback was stored through getGetUiViews.
     */
    private void onHandleGetUiViews() {
        if (sIGetUiViewsCallback != null) {
            sIGetUiViewsCallback.onSuccess(this);
        }
    }

    /**
     * Views are torn down before stopSelf, so they are gone even though onDestroy later calls
     * unInitialize again; the null checks there make the second pass a no-op.
     */
    private void onHandleStopFloatView() {
        unInitialize();
        stopSelf();
    }

    /**
     * Each of the four flags is applied on its own, so one intent can show some views and hide
     * others, e.g. top true and skin false shows the top view and hides the full-screen view.
     */
    private void onHandleShowAllFloatView(Intent intent) {
        if (intent != null) {
            boolean bShowTop = intent.getBooleanExtra(PARAM_SHOW_TOP_VIEW, false);
            boolean bShowSkin = intent.getBooleanExtra(PARAM_SHOW_SKIN_VIEW, false);
            boolean bShowSetting = intent.getBooleanExtra(PARAM_SHOW_SETTING_VIEW, false);
            boolean bShowClickableView = intent.getBooleanExtra(PARAM_SHOW_CLICKABLE_VIEW, false);

            showSGameTopFloatView(bShowTop, null);
            showSGameSettingView(bShowSetting, null);
            showSGameFullScreenFloatView(bShowSkin, null);
            showSGameClickableView(bShowClickableView);
        }
    }

    /**
     * No-op when the manager is null, as after unInitialize; the other show methods below follow
     * the same rule for their own view.
     */
    private void showSGameClickableView(boolean show) {
        if (mIsGameCustomFloatViewsMgr != null) {
            if (show) {
                mIsGameCustomFloatViewsMgr.show();
            } else {
                mIsGameCustomFloatViewsMgr.hide();
            }
        }
    }

    private void showSGameFullScreenFloatView(boolean show, Bundle bundle) {
        if (mISGameFullScreenFloatView != null) {
            if (show) {
                mISGameFullScreenFloatView.show(bundle);
            } else {
                mISGameFullScreenFloatView.hide();
            }
        }
    }

    private void showSGameSettingView(boolean show, Bundle bundle) {
        if (mISGameSettingView != null) {
            if (show) {
                mISGameSettingView.show(bundle);
            } else {
                mISGameSettingView.hide();
            }
        }
    }

    private void showSGameAssistGuideView(boolean show, Bundle bundle) {
        if (mISGameAssistGuideView != null) {
            if (show) {
                mISGameAssistGuideView.show(bundle);
            } else {
                mISGameAssistGuideView.hide();
            }
        }
    }

    private void showSGameTopFloatView(boolean show, Bundle bundle) {
        if (mISGameTopFloatView != null) {
            if (show) {
                mISGameTopFloatView.show(bundle);
            } else
                mISGameTopFloatView.hide();
        }
    }

    /**
     * The controller must exist before the init methods run, since they pass their views to it,
     * and setup is called last so the controller sees all four views.
     */
    private void initAll() {
        if (!mIsIniting) {
            mIsIniting = true;
            mSGameFloatViewController = new SGameFloatViewController();
            mIsGameCustomFloatViewsMgr = SGameCustomFloatViewsMgr.createInstance(this);
            initTopFloatView();
            initSGameSettingView();
            initSGameTipSkinView();
            initSGameAssistGuideView();

            mSGameFloatViewController.setup();
        }
    }

    /**
     * The instance is created and registered only once, but create() runs on every call, including
     * when the view already existed.
     */
    private void initTopFloatView() {
        if (mISGameTopFloatView == null) {
            mISGameTopFloatView = SGameTopFloatView.createInstance(this);
            mSGameFloatViewController.setISGameTopFloatView(mISGameTopFloatView);
        }
        mISGameTopFloatView.create();
    }

    private void initSGameTipSkinView() {
        if (mISGameFullScreenFloatView == null) {
            mISGameFullScreenFloatView = SGameFullScreenFloatView.createInstance(this);
            mSGameFloatViewController.setISGameFullScreenFloatView(mISGameFullScreenFloatView);
        }
        mISGameFullScreenFloatView.create();
    }

    private void initSGameSettingView() {
        if (mISGameSettingView == null) {
            mISGameSettingView = SGameSettingView.createInstance(this);
            mSGameFloatViewController.setISGameSettingView(mISGameSettingView);
        }

        mISGameSettingView.create();
    }

    private void initSGameAssistGuideView() {
        if (mISGameAssistGuideView == null) {
            mISGameAssistGuideView = SGameAssistGuideView.createInstance(this);
            mSGameFloatViewController.setISGameAssistGuideView(mISGameAssistGuideView);
        }
        mISGameAssistGuideView.create();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The action is handled before the base call; START_STICKY asks the system to recreate the
        // service after it is killed, which then calls onStartCommand with a null intent.
        HandleStartCommand(intent, flags, startId);
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unInitialize();
        super.onDestroy();
    }

    /**
     * Shared by the stop action and onDestroy; every field is nulled after its teardown, so
     * calling this twice is harmless and later show requests find null views and do nothing.
     */
    private void unInitialize() {
        // The controller is unset first, while the views it was given are still alive, then each
        // view is destroyed.
        if (mSGameFloatViewController != null) {
            mSGameFloatViewController.unSetup();
            mSGameFloatViewController = null;
        }

        if (this.mISGameSettingView != null) {
            this.mISGameSettingView.destroy();
            this.mISGameSettingView = null;
        }

        if (this.mISGameAssistGuideView != null) {
            this.mISGameAssistGuideView.destroy();
            this.mISGameAssistGuideView = null;
        }

        if (this.mISGameTopFloatView != null) {
            this.mISGameTopFloatView.destroy();
            this.mISGameTopFloatView = null;
        }

        if (this.mISGameFullScreenFloatView != null) {
            this.mISGameFullScreenFloatView.destroy();
            this.mISGameFullScreenFloatView = null;
        }

        // The custom views manager clears its views instead of being destroyed like the others.
        if (mIsGameCustomFloatViewsMgr != null) {
            mIsGameCustomFloatViewsMgr.clearAllViews();
            this.mIsGameCustomFloatViewsMgr = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound, so every request
        // arrives as an intent through onStartCommand.
        return null;
    }

    /**
     * The observer is stored before the intent is sent, so it is in the map by the time the
     * service handles the add-page action for this id.
     */
    public static void addTabPageView(Context context, final String id, IAddTabPageViewObserver observer) {
        FloatViewService.registerTabPageViewObserver(id, observer);
        Intent service = new Intent();
        service.putExtra("id", id);
        service.setClass(context, FloatViewService.class);
        service.setAction(FloatViewService.ACTION_ADD_TABPAGE_VIEW);
        context.startService(service);
    }

    /**
     * The map accessors are synchronized on the class because callers register from their own
     * thread while the service reads on the main thread.
     */
    private static synchronized void registerTabPageViewObserver(final String id, IAddTabPageViewObserver observer) {
        mTabPageViewObserverMap.put(id, observer);
    }

    private static synchronized IAddTabPageViewObserver getTabPageViewObserver(final String id) {
        return mTabPageViewObserverMap.get(id);
    }

    /**
     * 显示 设置视图
     */
    public static void startShowFloatSettingView(Context context, boolean isShow) {
        // Any exception from building or sending the intent is printed and dropped, so the caller
        // gets no sign that the view was not shown; the other start helpers below do the same.
        try {
            Intent service = new Intent();
            service.putExtra("isShow", isShow);
            service.setClass(context, FloatViewService.class);
            service.setAction(ACTION_SHOW_SETTING_VIEW);
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示或者隐藏 顶层对象
     */
    public static void startShowFloatTopView(Context context, boolean isShow) {
        try {
            Intent service = new Intent();
            service.putExtra("isShow", isShow);
            service.setClass(context, FloatViewService.class);
            service.setAction(ACTION_SHOW_TOP_VIEW);
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示或者隐藏 皮肤
     */
    public static void startShowFloatSkinView(Context context, boolean isShow) {
        try {
            Intent service = new Intent();
            service.putExtra("isShow", isShow);
            service.setClass(context, FloatViewService.class);
            service.setAction(ACTION_SHOW_SKIN_VIEW);
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stop action through startService instead of stopService, so the service tears down
     * its views itself; if it was not running it is created first and then stopped.
     */
    public static void stopFloatViewService(Context context) {
        try {
            Intent service = new Intent();
            service.setClass(context, FloatViewService.class);
            service.setAction(ACTION_STOP_FLOATVIEW_SERVICE);
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs all four visibility flags into one intent so the service applies them together in a
     * single start command.
     */
    public static void showAllFloatView(Context context, boolean showTopView, boolean showSkinView,
            boolean showSettingView, boolean showClickableView) {
        try {
            Intent service = new Intent();
            service.putExtra(PARAM_SHOW_TOP_VIEW, showTopView);
            service.putExtra(PARAM_SHOW_SKIN_VIEW, showSkinView);
            service.putExtra(PARAM_SHOW_SETTING_VIEW, showSettingView);
            service.putExtra(PARAM_SHOW_CLICKABLE_VIEW, showClickableView);
            service.setClass(context, FloatViewService.class);
            service.setAction(ACTION_SHOW_ALL_FLOATVIEW);
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is stored before the intent is sent, so the service finds it when it handles
     * the action.
     */
    public static void getGetUiViews(Context context, IGetUiViewsCallback callback) {
        try {
            sIGetUiViewsCallback = callback;
            Intent service = new Intent();
            service.setClass(context, FloatViewService.class);
            service.setAction(ACTION_GET_UI_VIEWS);
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other helpers, a null context is checked and nothing is sent.
     */
    public static void startShowFloatGuideView(Context context, boolean show) {
        if (context != null) {
            try {
                Intent service = new Intent();
                service.putExtra("isShow", show);
                service.setClass(context, FloatViewService.class);
                service.setAction(ACTION_SHOW_GUIDE_VIEW);
                context.startService(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
