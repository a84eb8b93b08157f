package com.cmcm.support;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.support.base.KFile;
import com.cmcm.support.base.KFileUtil;
import com.cmcm.support.base.KLog;
import com.cmcm.support.http.IHttpSender;
import com.cmcm.support.http.KHttpData;
import com.cmcm.support.jni.NativeCrypto;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The reporting client. Init and every report run in order on one worker thread: a row is
 * encoded, encrypted and posted at once; a row the server does not take is cached as an .ich
 * file, which the batch manager sends later.
 */
class KSupportClient {
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

    private ISupportContext mSupportContext = null;
    private Context mContext = null;
    private KSupportEnv.Environment mEnv = null;
    private KSupportControl mControl = null;
    private final KSupportEncryptKey mEncryptKey = new KSupportEncryptKey();
    private KSupportBatchManager mBatchManager = null;
    private KLog mLog = null;
    private String mKfmtPath = null;
    private boolean mDebug = false;
    private volatile boolean mInited = false;

    void init(final ISupportContext supportContext, final ISupportCallback callback) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                mInited = doInit(supportContext, callback);
                if (mInited) {
                    mBatchManager.requestReport();
                }
            }
        });
    }

    private boolean doInit(ISupportContext supportContext, ISupportCallback callback) {
        mSupportContext = supportContext;
        mContext = supportContext.getApplicationContext();
        mEnv = supportContext.getEnv();
        mDebug = Boolean.TRUE.equals(supportContext.isDebugMode());
        mLog = new KLog(mContext, mDebug, callback);

        final File filesDir = KSupportUtil.getFilesDir(mContext);
        mKfmtPath = new File(filesDir, mEnv.getFmtDstFilePath()).getAbsolutePath();
        final String ctrlPath = new File(filesDir, mEnv.getCtrlDstFilePath()).getAbsolutePath();
        if (!KFileUtil.copyAsset(mContext, mEnv.getFmtAssetFileName(), mKfmtPath)
                || !KFileUtil.copyAsset(mContext, mEnv.getCtrlAssetFileName(), ctrlPath)) {
            mLog.D(KSupportUtil.LOG_TAG, "assets not copied");
            return false;
        }
        mControl = new KSupportControl();
        if (!mControl.load(ctrlPath)) {
            mLog.D(KSupportUtil.LOG_TAG, "invalid control file");
            return false;
        }
        String dataDir = mContext.getApplicationInfo().dataDir;
        if (!NativeCrypto.load(dataDir + mEnv.getNativeLibPathName())) {
            KSupportUtil.CheckMoreCrashInfo();
            return false;
        }
        mBatchManager = new KSupportBatchManager(mDebug);
        return mBatchManager.init(this, supportContext, mControl,
                new KSupportConfig(mContext, mEnv.getPreferenceConfigName()));
    }

    void report(final String data, final String tableName, final boolean force) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                if (!mInited) {
                    return;
                }
                int priority = force ? 0 : 1;
                KSupportPoster poster = newPoster(tableName, data, priority);
                poster.setResultListener(new ResultListener(priority));
                poster.postData(mLog, null);
            }
        });
    }

    /**
     * The value goes with the event's data; an event the server does not take is not cached.
     */
    void reportEvent(final int eventId, final int value, final String data) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                if (!mInited) {
                    return;
                }
                String evtData = "value=" + value + (TextUtils.isEmpty(data) ? "" : "&" + data);
                KSupportPoster poster = newPoster(String.valueOf(eventId), evtData, 0);
                poster.setResultListener(new ResultListener(-1));
                poster.postEventData(mLog);
            }
        });
    }

    private KSupportPoster newPoster(String tableName, String data, int priority) {
        KSupportPoster poster = new KSupportPoster();
        poster.setTableName(tableName);
        poster.addDataString(data);
        poster.addPublicString(mSupportContext.getPublicData());
        poster.setPublicTableName(mControl.getPublicTable());
        poster.setProductId(mControl.getProductID());
        poster.setCtrlFilePath(mKfmtPath);
        poster.addServerUrl(mControl.getServerUrl(priority));
        poster.setKey(mEncryptKey.getKey());
        poster.setDebug(mDebug);
        return poster;
    }

    /**
     * A key in the answer replaces the current one, whether the row was taken or not.
     */
    private class ResultListener implements IHttpSender.OnResultListener {
        private final int mPriority;

        ResultListener(int priority) {
            mPriority = priority;
        }

        @Override
        public void onSuccess(long serveTime, byte[] key, KHttpData data) {
            mEncryptKey.update(key, serveTime);
            mBatchManager.requestReport();
        }

        @Override
        public void onFail(long serveTime, byte[] key, KHttpData data) {
            mEncryptKey.update(key, serveTime);
            if (mPriority >= 0) {
                saveCache(data, mPriority);
            }
        }
    }

    /**
     * Keeps the row without its public header in files/<cache dir><priority>/<table>_<ms>.ich.
     */
    private void saveCache(KHttpData data, int priority) {
        byte[] raw = data.getData();
        int headerLength = KSupportUtil.calcPublicHeaderLength(mControl.getPublicTable(),
                data.getPublicString(), mControl.getProductID(), mKfmtPath);
        File dir = KSupportUtil.getExistOrCreate_CACHE_DIR(mContext, priority, mEnv.getCacheDirectoryName());
        if (raw == null || dir == null || raw.length <= headerLength) {
            return;
        }
        long time = System.currentTimeMillis();
        File ich;
        do {
            ich = new File(dir, data.getTableName() + KSupportUtil.SEP_CHAR + (time++) + KSupportUtil.FILE_EXT);
        } while (ich.exists());
        KFile.writeBuffer(ich, Arrays.copyOfRange(raw, headerLength, raw.length));
        mLog.D(KSupportUtil.LOG_TAG, "cached " + ich.getName());
    }

    boolean isInited() {
        return mInited;
    }

    boolean isDebugMode() {
        return mDebug;
    }

    KSupportEnv.Environment getEnv() {
        return mEnv;
    }

    KLog getKLog() {
        return mLog;
    }

    KSupportEncryptKey getEncryptKey() {
        return mEncryptKey;
    }

    /**
     * The public fields of the auto tables, as "key=value" pairs of the host's public bean (or of
     * this device when the host gives none).
     */
    String getAutoPublicData() {
        KSupportPublicBean bean = mSupportContext.getPublicBean();
        if (bean == null) {
            bean = new KSupportPublicBean(mContext);
            bean.setProdid(mControl.getProductID());
        }
        return "xaid=" + bean.getXaid() + "&imei=" + bean.getImei() + "&mcc=" + bean.getMcc()
                + "&mnc=" + bean.getMnc() + "&cl=" + bean.getCl() + "&cn=" + bean.getCn()
                + "&cn2=" + bean.getCn2() + "&prodid=" + bean.getProdid() + "&ver=" + bean.getVer()
                + "&brand=" + bean.getBrand() + "&model=" + bean.getModel() + "&root=" + bean.getRoot()
                + "&extmap=" + bean.getExtMap();
    }
}
