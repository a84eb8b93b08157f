/*
 * Reads the update settings bundled in the app's version.ini asset, then runs the upgrade flow: a
 * delayed background check, an upgrade dialog on the main thread, and download plus install of the
 * new package. initialize must run first in the UI process, because startUpdate and the signature
 * check use the context it stores. asyncUpdate queues an UpdateCheck on a lazily started
 * HandlerThread. When the check reports an update, it saves the package URL and version for
 * startUpdate, then posts back to the main looper to show the dialog. Accepting the dialog checks
 * storage permission, downloads the package and installs it only if its package name and signer
 * set match this app.
 */
package com.cmcm.gamemaster.upgrade;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.cm.game.launcher.ui.view.GameMasterCommonDialog;
import com.cm.plugin.gameassistant.util.LogUtils;
import com.cmcm.gamemaster.R;
import com.cmcm.gamemaster.upgrade.download.PkgDownloadWrapper;
import com.cmcm.gamemaster.upgrade.install.InstallHelper;
import com.cmcm.gamemaster.upgrade.util.FileUtils;
import com.cmcm.library.util.RuntimeCheck;
import com.cmcm.library.util.VersionUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager {
    private static final String TAG = UpdateManager.class.getSimpleName();
    private final static String INI_SECTION_CONFIG = "config";
    private static final String INI_KEY_URL_ROOT = "url_root";
    private static final String INI_KEY_VERSION_APK_INI = "version_apk_ini";

    private static final String INI_SECTION_DATA = "data";
    private static final String INI_KEY_PATH_DATA = "path_data";
    private static final String INI_KEY_PATH_CACHE = "path_cache";
    private static final String INI_KEY_PATH_EXTERNAL = "path_external";

    private static final String VERSION_INI = "version.ini";
    private static final String ENCODING = "utf-8";

    private String urlRoot;
    private String versionApkIni;
    private Context mContext;
    private HandlerThread updateThread;
    private Handler updateHandler;
    private String mUpdatePkgUrl;
    /**
     * Version passed to the downloader along with the URL; it stays at the default until a check
     * reports that an update is needed.
     */
    private String mUpdateVer = DEFAULTS_PACKET_VERSION;
    private static final String DEFAULTS_PACKET_VERSION = "1.0.1";

    @SuppressLint("StaticFieldLeak")
    private static UpdateManager updateMgr = null;

    private UpdateManager() {
    }

    /**
     * getInstance is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized UpdateManager getInstance() {
        if (updateMgr == null) {
            updateMgr = new UpdateManager();
        }
        return updateMgr;
    }

    private GameMasterCommonDialog mGameMasterCommonDialog;

    /**
     * Outside the UI process this returns false without touching any state, so mContext stays null
     * there. It returns true only when both config keys were read.
     */
    public synchronized boolean initialize(Context context) {
        if (!RuntimeCheck.IsUIProcess())
            return false;

        mContext= context.getApplicationContext();
        return initVersionIniInfo(context);
    }


    /**
     * Loads version.ini from assets as UTF-8 and stores url_root (passed through
     * FileUtils.addSlash) and version_apk_ini. It then builds a data directory under the app's
     * dataDir from the [data] path_data key and creates it. UpdateCache is initialized with that
     * directory plus the path_cache value. Any exception is swallowed, so the result depends only
     * on whether both config values ended up non-null.
     */
    @SuppressWarnings("ConstantConditions")
    private boolean initVersionIniInfo(Context context) {
        IniResolver resVersionIni = new IniResolver();
        AssetManager assertManager = context.getApplicationContext().getAssets();
        InputStream is = null;
        InputStreamReader streamReader = null;
        try {
            is = assertManager.open(VERSION_INI);
            streamReader = new InputStreamReader(is, ENCODING);
            // If the ini cannot be parsed, the method returns false at once; the finally block
            // still closes both streams.
            if (resVersionIni.load(streamReader)) {
                urlRoot = FileUtils.addSlash(resVersionIni.getValue(INI_SECTION_CONFIG, INI_KEY_URL_ROOT));
                versionApkIni = resVersionIni.getValue(INI_SECTION_CONFIG, INI_KEY_VERSION_APK_INI);

                PackageManager packManager = context.getApplicationContext().getPackageManager();
                ApplicationInfo info = null;
                // Up to three attempts, 50 ms apart, to read this app's ApplicationInfo. If all of
                // them fail, cache setup is skipped, but the method can still return true when the
                // config values were read.
                for (int i = 0; i < 3; i++) {
                    try {
                        info = packManager.getApplicationInfo(context.getApplicationContext().getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        info = null;
                        // do nothing
                    }
                    if (null != info)
                        break;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                }
                if (null != info) {
                    String dataPath = FileUtils.addSlash(info.dataDir) + resVersionIni.getValue(INI_SECTION_DATA, INI_KEY_PATH_DATA);
                    dataPath = FileUtils.addSlash(dataPath);
                    // The mkdirs result is ignored; it is also false when the directory already
                    // exists.
                    if (new File(dataPath).mkdirs()) {
                    }

                    UpdateCache updateCache = UpdateCache.getInstance();
                    updateCache.initialize(dataPath + resVersionIni.getValue(INI_SECTION_DATA, INI_KEY_PATH_CACHE));
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // do nothing
        } finally {
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Only url_root and version_apk_ini decide the result; the [data] keys and the cache setup
        // do not.
        return !(null == urlRoot || null == versionApkIni);
    }

    /**
     * Does nothing until asyncCheckUpdate has stored a package URL. A new downloader is created
     * for each call and released in its own completion callback before the result is checked.
     */
    public void startUpdate() {
        if (mUpdatePkgUrl == null || mUpdatePkgUrl.isEmpty()) {
            return;
        }

        final PkgDownloadWrapper mPkgDownloadHelper = new PkgDownloadWrapper(mContext);
        mPkgDownloadHelper.init();
        mPkgDownloadHelper.startDownload(mUpdatePkgUrl,
                mUpdateVer, new PkgDownloadWrapper.ICallBack() {
                    @Override
                    public void onDownLoadComplete(boolean result, String filePath) {
                        mPkgDownloadHelper.unInit();

                        // Installs only after a successful download whose archive passes the
                        // signature comparison.
                        if (result && isSignedLikeThisApp(filePath)) {
                            InstallHelper.install(mContext, filePath);
                        }
                    }
                });
    }

    /**
     * Parses the downloaded archive with its signatures and requires its package name to equal
     * this app's. Both this app and the archive must report at least one signature. The two signer
     * lists are then compared as sets.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        if (apkPath == null) {
            return false;
        }
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !mContext.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (ownInfo.signatures == null || ownInfo.signatures.length == 0) {
                return false;
            }
            // Set comparison ignores order and duplicates. Example: the same package name signed
            // by one different certificate gives unequal sets, so the result is false.
            return new HashSet<Signature>(Arrays.asList(ownInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 发起异步检查更新操作
     * 如果需要升级且页面未结束，弹出升级提示框
     */
    public void asyncUpdate(final Activity activity) {
        // The check callback runs on the update thread, so the result is posted to the main looper
        // before any dialog work.
        UpdateManager.getInstance().asyncCheckUpdate(new ICheckUpdateCallBack() {
            @Override
            public void onCheckComplete(final boolean isNeedUpdate, String qkgUrl, final String updateDesc, String updateVer) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "+++++++++++activity.isFinishing before"+activity.isFinishing());
                        // No dialog is shown when no update is needed or the activity is already
                        // finishing.
                        if (isNeedUpdate&&!activity.isFinishing()) {
                            showUpgradeDialog(activity, updateDesc);
                        }
                    }
                });
            }
        });
    }

    /**
     * Keeps the created dialog in a field so closeUpgradeDialog can dismiss it later; the negative
     * button does nothing.
     */
    private void showUpgradeDialog(final Activity activity, String updateDesc) {
        mGameMasterCommonDialog = new GameMasterCommonDialog(activity,
                updateDesc, activity.getString(R.string.upgrade_reminder_title),
                activity.getString(R.string.upgrade_now), null)
                .setOnDiaLogListener(new GameMasterCommonDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener(View customView, DialogInterface dialog, int which) {
                        // If permission has to be requested, this tap does not start the download;
                        // the user must press the button again after granting it.
                        if (requestReadExternalPermission(activity)) {
                            startUpdate();
                        }
                    }

                    @Override
                    public void dialogNegativeListener(View customView, DialogInterface dialog, int which) {

                    }
                });

        mGameMasterCommonDialog.showDialog();
    }

    /**
     * Only the most recently shown dialog is tracked and closed.
     */
    public void closeUpgradeDialog() {
        if (mGameMasterCommonDialog != null && mGameMasterCommonDialog.isShowing()) {
            mGameMasterCommonDialog.closeDialog();
        }
    }

    /**
     * Bound to the main looper; used to move check results onto the UI thread.
     */
    private  Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Outside the UI process nothing is queued and the callback never runs. The URL and version
     * are stored before the result is forwarded, so a startUpdate triggered from the dialog can
     * see them.
     */
    private void asyncCheckUpdate(final ICheckUpdateCallBack callBack) {
        if (RuntimeCheck.IsUIProcess()) {
            UpdateCheck updateCheckApk = new UpdateCheck(new ICheckUpdateCallBack() {
                @Override
                public void onCheckComplete(boolean isNeedUpdate, String pkgUrl, String updateDesc, String updateVer) {
                    if (isNeedUpdate) {
                        UpdateManager.this.mUpdatePkgUrl = pkgUrl;
                        UpdateManager.this.mUpdateVer = updateVer;
                    }

                    callBack.onCheckComplete(isNeedUpdate, pkgUrl, updateDesc, updateVer);
                }
            });
            submitUpdateTask(updateCheckApk);
        }
    }

    final String getUrlRoot() {
        return urlRoot;
    }

    String getVersionApkIni() {
        return versionApkIni;
    }

    String getApkVersion() {
        return VersionUtils.getPackageVersionCodeString();
    }

    /**
     * Clears the task's stop flag, then queues it to run after 2000 ms; always returns true.
     */
    private boolean submitUpdateTask(final UpdateTask task) {
        task.startup();
        submitTask(task, 2000);
        return true;
    }

    /**
     * Starts the "update_manager" HandlerThread on first use; synchronized so that concurrent
     * first calls cannot start two threads. All queued tasks run one after another on that thread.
     */
    private synchronized void submitTask(Runnable task, long delay) {
        if (updateThread == null) {
            updateThread = new HandlerThread("update_manager");
            updateThread.start();
            updateHandler = new Handler(updateThread.getLooper());
        }
        updateHandler.postDelayed(task, delay);
    }

    /**
     * On API 23 and above, when WRITE_EXTERNAL_STORAGE is not granted, this asks for it with
     * request code 0 and returns false. Below API 23 it always returns true.
     */
    @SuppressLint("NewApi")
    private boolean requestReadExternalPermission(Activity activity) {
        boolean permissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity ,
                        new String []{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                permissionGranted = false;
            }
        }
        return permissionGranted;
    }
}
