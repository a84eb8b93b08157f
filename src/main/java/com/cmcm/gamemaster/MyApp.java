/*
 * Application that sets up the app at start: onCreate stores the application context in a static
 * field, then on the main thread configures local config, Crasheye, the host proxy given to
 * HostHelper and the reporting helpers, in that order. The rest of setup runs as one thread-pool
 * task: resources and process detection, the game assistant proxy, the updater (UI process only)
 * and the permission module, then the keep-alive service when running in the worker process.
 * Static getAppContext and showToast expose the stored context.
 */
package com.cmcm.gamemaster;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.alterel.daemon.KeepLiveManagerImpl;
import com.alterel.daemon.KeepLiveParamBuilder;
import com.cm.game.launcher.proxy.GameAssistantProxy;
import com.cmcm.gamemaster.upgrade.UpdateManager;
import com.cmcm.library.host.HostHelper;
import com.cmcm.library.infoc.CommonSupportHelper;
import com.cmcm.library.infoc.CommonSupportWrapper;
import com.cmcm.library.interfaces.IHostInfo;
import com.cmcm.library.localconfig.ConfigProvider;
import com.cmcm.library.localconfig.LocalConfigManager;
import com.cmcm.library.log.CommonLogUtils;
import com.cmcm.library.thread.ThreadPoolManager;
import com.cmcm.library.util.ANRChecker;
import com.cmcm.library.util.ChannelInfo;
import com.cmcm.library.util.RuntimeCheck;
import com.cmcm.library.util.VersionUtils;
import com.cmcm.library.util.res.ResHelper;
import com.game.assist.permission.impl.PermissionModuleImpl;
import com.xsj.crasheye.Crasheye;

public class MyApp extends Application {

    /**
     * Interval handed to the keep-alive builder; 30 * 60 = 1800.
     */
    public static final int SYNC_FREQUENCY = 30 * 60;
    private static final String TAG = "MyApp";
    /**
     * Set once in onCreate; every static helper here reads it, so none of them may run before
     * onCreate.
     */
    private static Context mApp;
    private IHostInfo mHostProxy = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first because every init step below reads mApp, including initInfoc through
        // getAppContext.
        mApp = getApplicationContext();

        initConfig();
        initCrashEye();
        initHostProxy();
        initInfoc();
        asyncInit();
    }

    private void initConfig() {
        LocalConfigManager.getInstanse(mApp);
        ConfigProvider.setContext(mApp);
    }

    public void asyncInit() {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // initBaseUtils must come first: RuntimeCheck.init precedes the IsUIProcess and
                // IsWorkerProcess checks below, and ResHelper init precedes the app name lookup in
                // getParamBuilder.
                initBaseUtils();
                initBusinessData();
                initBusinessUtils();
                // These two actions become the one-pixel start and end actions of the keep-alive
                // parameters.
                startKeepAlive(mApp, "com.cm.game.ACTION_GAME_RUNNING",
                        "com.cm.game.ACTION_GAME_NOT_RUNNING");
            }
        });
    }

    private void initBusinessUtils() {
        // The updater is set up only in the UI process, while the permission module is set up in
        // every process that runs this task.
        if (RuntimeCheck.IsUIProcess()) {
            UpdateManager.getInstance().initialize(mApp);
        }
        PermissionModuleImpl.getIns().init(mApp);
    }

    private void initBaseUtils() {
        CommonLogUtils.d(null, "AppAsyncInit");
        ResHelper.getInstance().init(mApp);
        RuntimeCheck.init(mApp);
    }

    private static void initCrashEye() {
        // Version code and channel are given to Crasheye before its init call.
        String appVerCode = VersionUtils.getPackageVersionCodeString(mApp);
        String channelId = ChannelInfo.getChannelIdString(mApp);
        Crasheye.setChannelID(channelId);
        Crasheye.setAppVersion(appVerCode);
        CommonLogUtils.d(null, "initCrashEye" + appVerCode + channelId);
        Crasheye.init(mApp, Constants.CRASH_EYE_KEY);
    }

    public static Context getAppContext() {
        return mApp;
    }

    private static void addCrashInfo() {
    }

    private static void initAnrChecker() {
        ANRChecker.getIns().start(new ANRChecker.ANRListener() {
            @Override
            public void onAppAnr(String desp) {
                Crasheye.sendScriptException("ANR", desp);
                CommonLogUtils.e("ANR", desp);
            }
        });
    }

    public static void showToast(String show) {
        Toast.makeText(mApp, show, Toast.LENGTH_SHORT).show();
    }


    private static void initInfoc() {
        // The same "199" id is passed to both reporting helpers.
        CommonSupportHelper.init("kfmt_sgame.dat", "kctrl_sgame.dat", "199", "10020001");
        CommonSupportWrapper.init(MyApp.getAppContext(), "199");
    }

    private void initHostProxy() {
        mHostProxy = new HostProxy();
        HostHelper.getInstance().init(mHostProxy);
    }

    private void initBusinessData() {
        GameAssistantProxy.getInstance().initProxy();
    }

    //----------------------------keep alive
    public static void startKeepAlive(final Context context, final String keepAliveRunningPxAction, final String keepAliveNotRunningPxAction) {
        // 子进程检测是否需要启动进程保活服务
        if (RuntimeCheck.IsWorkerProcess()) {
            // Only the worker process starts keep-alive; in any other process this method does
            // nothing.
            KeepLiveManagerImpl.keepLive(getParamBuilder(context, keepAliveRunningPxAction, keepAliveNotRunningPxAction));
        }
    }

    private static KeepLiveParamBuilder getParamBuilder(Context context, String keepAliveRunningPxAction, String keepAliveNotRunningPxAction) {
        KeepLiveParamBuilder builder = new KeepLiveParamBuilder();
        builder.context = context;
        builder.keepLiveType = 32;
        // Reads through ResHelper, which initBaseUtils has initialised earlier in the same task.
        builder.appName = ResHelper.getInstance().getString(R.string.app_name);
        builder.packageName = context.getPackageName();
        builder.interval = SYNC_FREQUENCY;
        builder.processName = ":worker";
        builder.isResident = false;
        builder.nonResidentId = 1;
        builder.onePxStartAction = keepAliveRunningPxAction;
        builder.onePxEndAction = keepAliveNotRunningPxAction;
        return builder;
    }
}
