/*
 * Drives the assistant session. init prepares coordinate transform, external Lua, scripts,
 * screenshots and image recognition with one context. start resets task control, begins the
 * external Lua download, shows the skin view, starts screenshots and a "RunningLua" worker, then
 * marks the session running. When the download reports back, the float view service's UI views are
 * handed to the script manager's UiObjects and every script is cleared and reloaded. The worker
 * refreshes the screenshot and runs the scripts about every 250 ms until mTaskCtrl reports stop.
 * pause, resume and stop toggle that task control together with screenshots and floating views.
 */
package com.cm.plugin.gameassistant.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.cm.plugin.gameassistant.interfaces.IGameAssistant;
import com.cm.plugin.gameassistant.luaexternal.LuaExternalManager;
import com.cm.plugin.gameassistant.lualibs.ImageRecognizeLib;
import com.cm.plugin.gameassistant.recognizelib.ImageRecognizer;
import com.cm.plugin.gameassistant.screenshot.recode.ScreenShotFactory;
import com.cm.plugin.gameassistant.screenshot.recode.ScreenShotLaterSDK21;
import com.cm.plugin.gameassistant.service.FloatViewService;
import com.cm.plugin.gameassistant.setting.ImageRecognizeConfig;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameTopFloatView;
import com.cm.plugin.gameassistant.util.LogUtils;
import com.cm.plugin.gameassistant.util.coordinatetransform.CoordinateTransformUtil;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class GameAssistantImpl implements IGameAssistant {
    private              Context                mContext        = null;
    private              boolean                mIsRunning      = false;
    /**
     * Worker created by startRunningLua and cleared by stop; null means a new worker may be
     * created on the next start.
     */
    private              Thread                 mThreadLua      = null;
    /**
     * The worker takes this with tryLock, so a pass is skipped rather than blocked when the lock
     * is already held.
     */
    private              ReentrantLock          mLockRunLua     = new ReentrantLock();
    private              LuaScriptManager       mScriptManager  = new LuaScriptManager();

    /**
     * Sent with the overlay settings intent in applyFloatingWindowPermission so the result can be
     * matched in onActivityResult.
     */
    private final static int            OVERLAY_PERMISSION_REQ_CODE = 101; // 权限申请自定义码
    private              TaskCtrlImpl           mTaskCtrl       = new TaskCtrlImpl();

    /**
     * Target period of one worker pass; the sleep makes up the rest of this span after the pass's
     * own run time.
     */
    private final static long           LUA_RUNNING_TIME_SPAN  = 250;     // 250ms
    private static       String         TAG             = "GameAssistantImpl";
    public static        String         OPTIMIZE_TAG    = "optimize_time";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final GameAssistantImpl sInstance = new GameAssistantImpl();
    }

    public static GameAssistantImpl getInstance() {
        return SingletonHolder.sInstance;
    }

    private GameAssistantImpl() {

    }

    public interface DownloadFinishListener{
        void onDownloadFinish(int responseCode);
    }


    /**
     * Skipped while a session is running, so a re-init cannot swap the context under the worker
     * and the float views.
     */
    public void init(Context context) {
        if (isRunning() == false) {
            mContext = context;
            CoordinateTransformUtil.getInstance(context); // 开始初始化坐标转换
            // 初始化外置脚本管理
            initLuaExtraManager(context);
            // initScriptManager
            initScript(context);
            // 屏幕截图
            initScreenShot(context);
            //ImageRecognizer
            initImageRecognizer(context);
        }
    }

    /**
     * Only releases the script manager; it neither stops a running session nor clears mContext.
     */
    public void uninit() {
        mScriptManager.uninit();
    }

    public Context getContext() {
        return mContext;
    }

    private void initScreenShot(Context  context){
        ScreenShotFactory.getInstance().init(context);
    }

    @Override
    public void start() {
        // setRunning(true) comes last, after the worker is started. The download callback may fire
        // later on another thread, and the scripts are only loaded at that point.
        if (isRunning() == false) {
            LogUtils.d(TAG , "start");
            mTaskCtrl.reset();
            final long startTime = System.currentTimeMillis();

            //下载lua脚本和图片
            startDownloadExternalLua(new DownloadFinishListener() {
                @Override
                public void onDownloadFinish(int responseCode) {
                    LogUtils.d(TAG, "onDownloadFinish: responseCode = +++++++++++++++++++" + responseCode);
                    LogUtils.d(TAG, "onDownloadFinish+++++++++++++++++++++++ " + (System.currentTimeMillis() - startTime));

                    getSkinViewControl();//初始化皮肤UI蒙层并加载所有的脚本
                }
            });
            //显示皮肤
            showSkinView(true);
            // 启动截屏
            startScreenShot();
            //开始运行lua
            startRunningLua();
            setRunning(true);
        }
    }


    private void startDownloadExternalLua(final DownloadFinishListener listener) {
        LogUtils.d(TAG, "startDownloadExternalLua: +++++++++++++++++++++++++++++开始下载外置脚本和资源");
        LogUtils.d(TAG, "startDownloadExternalLua+++++++++++++++++++++++ " + Thread.currentThread());
        LuaExternalManager.getInstance().downloadExternalLua(listener);
    }


    @Override
    public void stop() {
        // The worker ends either at its next checkStop after notifyStop, or when the interrupt
        // reaches Thread.sleep. Nulling mThreadLua lets the next start create a fresh worker.
        if (isRunning()) {
            mTaskCtrl.notifyStop();
            setRunning(false);
            // 停止截屏
            stopScreenShot();
            // 停止浮窗服务
            FloatViewService.stopFloatViewService(mContext);
            if (mThreadLua != null) {
                mThreadLua.interrupt();
            }
            mThreadLua = null;
        }
    }

    @Override
    public void pause() {
        // Acts only on a running, unpaused session, so repeated pause calls do not hide the views
        // again.
        if (isRunning() && mTaskCtrl.checkPause() == false) {
            mTaskCtrl.notifyPause(0);
            // 暂停截屏
            pauseScreenShot();
            // 隐藏所有浮窗
            FloatViewService.showAllFloatView(mContext, false, false, false, false);
        }
    }

    @Override
    public void resume() {
        // Keyed only on the pause flag, not on isRunning; screenshots restart and the floating
        // views are shown again.
        if (mTaskCtrl.checkPause()) {
            mTaskCtrl.resumePause();
            startScreenShot();
            // 显示浮窗
            FloatViewService.showAllFloatView(mContext, false, true, false, false);
        }
    }

    @Override
    public boolean requestMediaProjectionPermission(Activity activity) {
        return ScreenShotFactory.getInstance().start(activity);

    }

    @Override
    public boolean onMediaProjectionPermissionResult(int requestCode, int resultCode, Intent data) {

        boolean  result = false;
        // Only SCREEN_SHOT_REQUEST_CODE is passed to the screenshot factory. Any other code returns false.
        if(requestCode == ScreenShotLaterSDK21.SCREEN_SHOT_REQUEST_CODE){
            result = ScreenShotFactory.getInstance().onPermissionResult(requestCode,resultCode,data);
        }

        return result;
    }

    private void initImageRecognizer(Context  context){
        ImageRecognizer.getRecognizeInterface().init(context);
    }

    public void initLuaExtraManager(Context  context){
        LuaExternalManager.getInstance().init(context);
    }




    public void initScript(Context  context){
        mScriptManager.init(context);
    }

    public void loadAllScript(Context  context){
        LogUtils.d(TAG, "startDownLuaZip: +++++++++++++++++++++++++++++开始加载脚本");
        mScriptManager.loadLuaScript(context);
    }

    private void showTopView(boolean bShow) {
        FloatViewService.startShowFloatTopView(mContext, bShow);
    }

    private void showSettingView(boolean bShow) {
        FloatViewService.startShowFloatSettingView(mContext, bShow);
    }

    private void showSkinView(boolean bShow){
        FloatViewService.startShowFloatSkinView(mContext, bShow);
    }

    /**
     * The service arrives through a callback; a null service is logged and leaves the scripts as
     * they are.
     */
    private void getSkinViewControl(){
        FloatViewService.getGetUiViews(mContext, new FloatViewService.IGetUiViewsCallback() {
            @Override
            public void onSuccess(FloatViewService floatViewService) {
                if(floatViewService == null){
                    LogUtils.d(TAG, "getSkinViewControl onSuccess null");
                    return;
                }
                GameAssistantImpl.getInstance().onGetUiViewsSuccess(floatViewService);
            }
        });
    }

    /**
     * Views are set on UiObjects first, then old scripts are cleared and all are reloaded. A long
     * click on the top bar turns on image logging, which the worker switches off again after its
     * next logged pass.
     */
    private void onGetUiViewsSuccess(FloatViewService  floatViewService){

        LuaScriptManager.UiObjects  uiObjects = mScriptManager.getUiObjects();

        uiObjects.setISGameSettingView(floatViewService.getISGameSettingView());
        uiObjects.setIsGameTopFloatView(floatViewService.getISGameTopFloatView());
        uiObjects.setFullScreenFloatView(floatViewService.getISGameFullScreenFloatView());
        uiObjects.setISGameCustomFloatViewsMgr(floatViewService.getIsGameCustomFloatViewsMgr());

        // 顶部导航条长按控制是否打印特征图
        floatViewService.getISGameTopFloatView().setOnLongClickListener(new ISGameTopFloatView.OnLongClickListener() {
            @Override
            public void onLongClick() {
                ImageRecognizeConfig.startLogingImg();
            }
        });

        clearAllScript();

        loadAllScript(mContext);
    }

    private void clearAllScript(){
        if(mScriptManager != null){
            mScriptManager.clearAllScript();
        }
    }

    /**
     * Synchronized so a flag written by the caller's thread is seen by any other thread that reads
     * it.
     */
    public synchronized boolean isRunning() {
        return mIsRunning;
    }

    public synchronized void setRunning(boolean value) {
        mIsRunning = value;
    }

    private void startScreenShot() {
        ScreenShotFactory.getInstance().startScreenShot();
    }

    private void stopScreenShot() {
        ScreenShotFactory.getInstance().stop();
    }

    private void pauseScreenShot(){
        ScreenShotFactory.getInstance().pause();
    }

    /**
     * The null check stops a second worker from being created. If tryLock fails, startTime and
     * endTime stay 0 and the worker sleeps the full 250 ms.
     */
    private void startRunningLua() {
        if (null == mThreadLua) {
            mThreadLua = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (mTaskCtrl.checkStop()) {
                            break;
                        }
                        try {
                            long startTime = 0, endTime = 0;
                            if (mLockRunLua.tryLock()) {
                                try {
                                    startTime = System.currentTimeMillis();

                                    if (ImageRecognizeConfig.isEnable()) {
                                        // Holding this monitor across the pass and stopLogingImg
                                        // means image logging covers exactly one full pass of all
                                        // scripts.
                                        synchronized(ImageRecognizeConfig.isLogingImgInfo) {
                                            doLuaExecute();

                                            ImageRecognizeConfig.stopLogingImg();

                                        }
                                    } else {
                                        doLuaExecute();
                                    }
                                } finally {
                                    mLockRunLua.unlock();
                                    endTime = System.currentTimeMillis();
                                }
                            }
                            // Example: a 180 ms pass sleeps 250 - 180 = 70 ms, while a 300 ms pass
                            // would give -50 and so sleeps the 10 ms floor.
                            Thread.sleep(Math.max(LUA_RUNNING_TIME_SPAN - (endTime - startTime), 10));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }

                }
            }, "RunningLua");
            mThreadLua.start();
        }
    }

    /**
     * The screenshot is refreshed once per pass, then the scripts run in list order, with the stop
     * flag checked before each one. Each script's time and ImageRecognizeLib call counters are
     * logged, and any script slower than 50 ms is logged at error level.
     */
    private void doLuaExecute() {

        long t1 = System.currentTimeMillis();
        // 更新最新截屏图片
        ScreenShotFactory.getInstance().UpdateLastetScreenShot();

        List<LuaScriptManager.ScriptItem> scripts = mScriptManager.getAllScript();
        if(scripts == null || scripts.isEmpty()) {
            return;
        }
        int size = scripts.size();
        for (int i = 0; i < size; ++i) {
            if (mTaskCtrl.checkStop()) {
                break;
            }

            ImageRecognizeLib.startCallRecognize();
            long t2 = System.currentTimeMillis();

            LuaScriptManager.ScriptItem item = scripts.get(i);
            if (null != item.mIGameLuaScript) {
                item.mIGameLuaScript.execute();
            }

            long t3 = System.currentTimeMillis();
            String log = item.mId + " time:" + (t3 - t2) + " matchResource:" + ImageRecognizeLib.mCallMatchResource + " findObject:"
                    + ImageRecognizeLib.mCallFindObject + " RedBlueBuffer:" + ImageRecognizeLib.mCallRedBlueBuffer;

            if(t3 - t2 > 50){
                LogUtils.e(OPTIMIZE_TAG, log);
            }else {
                LogUtils.d(OPTIMIZE_TAG, log);
            }

        }
        LogUtils.d(OPTIMIZE_TAG, "*********** total time:" + (System.currentTimeMillis() - t1) + " ***********");
    }

    /**
     * On API 23 and later without overlay permission, this shows a toast, opens the overlay
     * settings screen for this package and returns false. Otherwise, or below API 23, it returns
     * true.
     */
    private boolean applyFloatingWindowPermission(Activity context) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                // 当前无权限，申请权限
                Toast.makeText(context, "当前无权限，请授权！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                context.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            } else {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }
}
