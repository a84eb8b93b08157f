/*
 * Fetches a remote JSON manifest of script hashes, compares it with the hashes of the bundled and
 * previously downloaded scripts, downloads the changed files and installs them after checking
 * them. init must run first, because it sets the context and the download root.
 * downloadExternalLua drives the chain: requestJsonFile fetches the manifest asynchronously,
 * startDownload builds the local snapshot through getLocalJsonObject and the diff through
 * getDownloadItemList, and download hands the list to DownloadUtil. Results go to the listener as
 * LuaExternalResponseCode values; while the switch at the top of downloadExternalLua is set, the
 * result is CLOSING_EXTERNAL and no request is made.
 */
package com.cm.plugin.gameassistant.luaexternal;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.cm.plugin.gameassistant.impl.GameAssistantImpl;
import com.cm.plugin.gameassistant.util.FileUtils;
import com.cm.plugin.gameassistant.util.LogUtils;
import com.cm.plugin.gameassistant.util.Md5Util;
import com.cm.plugin.gameassistant.util.PathUtil;
import com.cm.plugin.gameassistant.util.VersionUtil;
import com.cm.plugin.gameassistant.util.download.DownloadListener;
import com.cm.plugin.gameassistant.util.download.DownloadUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaExternalManager {

    private static final String TAG = LuaExternalManager.class.getSimpleName();
    /**
     * SCRIPT_FOLDER_NAME is the asset folder hashed for the bundled scripts; DOWNLOAD_DIR is the
     * subfolder of the files dir where downloads are staged.
     */
    public static final String SCRIPT_FOLDER_NAME = "lua";
    public static final String DOWNLOAD_DIR = "download";
    public static final String SERVER_ADDRESS = "http://localhost:8088/";
    public static final String FILES = "files";
    /**
     * The manifest must hold a files object keyed by file name, each entry with md5 and size,
     * because getDownloadItemList reads exactly those keys.
     */
    private static final String LUA_JSON_URL = SERVER_ADDRESS + "external_lua.json";

    private Context mContext;
    /**
     * mInit makes init take effect only once; later calls with another context are ignored.
     */
    private boolean mInit = false;
    /**
     * Root of the app's files dir; verified downloads are copied here from its download subfolder.
     */
    private String mDownloadPath;
    private static LuaExternalManager mLuaExternalManager = null;

    /**
     * Lazily creates the single instance with double-checked locking on the class.
     */
    public static LuaExternalManager getInstance() {
        if (mLuaExternalManager == null) {
            synchronized (LuaExternalManager.class) {
                if (mLuaExternalManager == null) {
                    mLuaExternalManager = new LuaExternalManager();
                }
            }
        }
        return mLuaExternalManager;
    }

    public void init(Context context) {
        if (!mInit) {
            mInit = true;
            mContext = context;
            mDownloadPath = context.getFilesDir().getAbsolutePath();
            ContextCompat.getExternalFilesDirs(context, null);
        }
    }

    public void downloadExternalLua(final GameAssistantImpl.DownloadFinishListener listener) {
        boolean isCloseExternal = true;
        // With isCloseExternal fixed to true, the listener gets CLOSING_EXTERNAL at once and
        // everything below is skipped.
        if (isCloseExternal) {
            listener.onDownloadFinish(LuaExternalResponseCode.CLOSING_EXTERNAL);
            return;
        }
        int versionCode = VersionUtil.getVersionCode(mContext);
        // A version code of 0 from VersionUtil is reported as ERROR_VERSION_CODE_NULL.
        if (versionCode == 0) {
            listener.onDownloadFinish(LuaExternalResponseCode.ERROR_VERSION_CODE_NULL);
        } else {
            final String newUrl = LUA_JSON_URL;

            // These callbacks run on OkHttp's worker thread, so startDownload and any listener
            // call it makes also run there.
            requestJsonFile(newUrl, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onDownloadFinish(LuaExternalResponseCode.ERROR_REQUEST_JSON);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // A body that is not valid JSON only logs the JSONException; the listener
                        // is not called in that case.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        startDownload(jsonObject, listener);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


        }

    }

    /**
     * Builds a new OkHttpClient for each request and enqueues the call; the result arrives through
     * callback.onFailure or callback.onResponse.
     */
    private void requestJsonFile(String newUrl, Callback callback) {
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(newUrl)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(callback);
    }

    private void startDownload(JSONObject jsonObject, GameAssistantImpl.DownloadFinishListener listener) {
        if (jsonObject == null) {
            listener.onDownloadFinish(LuaExternalResponseCode.ERROR_EXTERNAL_JSON_NULL);
        } else {
            // The local snapshot overlays the hashes of earlier downloads onto the bundled ones,
            // so a file that was already updated is not fetched again.
            JSONObject localJsonObject = getLocalJsonObject(mDownloadPath);
            if (localJsonObject == null) {
                listener.onDownloadFinish(LuaExternalResponseCode.ERROR_LOCAL_JSON_NULL);
            } else {
                List<ExternalItemBean> downloadItemList = getDownloadItemList(localJsonObject, jsonObject, listener);
                // An empty list means no remote file with a local counterpart has a different
                // hash; it is reported as DOWNLOAD_ITEM_LIST_NULL.
                if (downloadItemList == null || downloadItemList.size() == 0) {
                    listener.onDownloadFinish(LuaExternalResponseCode.DOWNLOAD_ITEM_LIST_NULL);
                    return;
                } else {
                    // Files are staged in <files dir>/download and are copied up only after
                    // verification in download.
                    String savePath = PathUtil.addSlash(mDownloadPath) + DOWNLOAD_DIR;

                    download(downloadItemList, savePath, listener);
                }
            }
        }
    }

    /**
     * Returns the remote entries whose name also exists locally but whose md5 differs; remote
     * names absent from the local snapshot are never scheduled. For example, local {a.lua: m1,
     * b.lua: m2} against remote {a.lua: m1, b.lua: m3, c.lua: m4} yields only b.lua, with md5 m3
     * and the remote size. A JSONException stops the scan, and the items collected so far are
     * returned.
     */
    private List<ExternalItemBean> getDownloadItemList(JSONObject localJsonObject, JSONObject jsonObject, GameAssistantImpl.DownloadFinishListener listener) {
        List<ExternalItemBean> itemBeanList = null;
        if (localJsonObject == null) {
            listener.onDownloadFinish(LuaExternalResponseCode.ERROR_LOCAL_JSON_NULL);
            return null;
        } else if (jsonObject == null) {
            listener.onDownloadFinish(LuaExternalResponseCode.ERROR_EXTERNAL_JSON_NULL);
            return null;
        } else {
            itemBeanList = new ArrayList<>();
            try {
                JSONObject localFilesObject = localJsonObject.getJSONObject(FILES);
                JSONObject externalFilesObject = jsonObject.getJSONObject(FILES);
                JSONArray localFilesNames = localFilesObject.names();
                JSONArray externalFilesNames = externalFilesObject.names();
                for (int i = 0; i < localFilesNames.length(); i++) {
                    String localLuaName = localFilesNames.getString(i);
                    JSONObject localObject = localFilesObject.getJSONObject(localLuaName);
                    String localFileMd5 = localObject.getString(CreateFileMd5.MD5);
                    // Every remote entry is parsed on each outer pass, so a remote entry missing
                    // md5 or size throws even when its name does not match.
                    for (int j = 0; j < externalFilesNames.length(); j++) {
                        ExternalItemBean itemBean = new ExternalItemBean();
                        String externalLuaName = externalFilesNames.getString(j);
                        JSONObject externalObject = externalFilesObject.getJSONObject(externalLuaName);
                        String externalFileMd5 = externalObject.getString(CreateFileMd5.MD5);
                        long externalFileSize = externalObject.getLong(CreateFileMd5.SIZE);
                        if (externalLuaName.equals(localLuaName)) {
                            if (!externalFileMd5.equals(localFileMd5)) {
                                itemBean.setName(externalLuaName);
                                itemBean.setMd5(externalFileMd5);
                                itemBean.setSize(externalFileSize);
                                itemBeanList.add(itemBean);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return itemBeanList;
    }

    /**
     * Starts from the asset snapshot and, when dir is given and yields hashes, replaces the md5
     * and size of each bundled name with the downloaded file's values. For example, asset a.lua
     * with m1 and a downloaded entry a.lua with m2 give a.lua with m2 in the result.
     */
    private JSONObject getLocalJsonObject(String dir) {
        JSONObject filesJsonObject = CreateFileMd5.getInstance().getFilesJsonObject(SCRIPT_FOLDER_NAME);
        if (!TextUtils.isEmpty(dir)) {
            // getFilesJsonObject returns null when dir lists no files, and in that case the asset
            // snapshot is returned unchanged.
            JSONObject itemsJsonObject = CreateFileMd5.getInstance().getFilesJsonObject(dir);
            if (itemsJsonObject != null) {
                JSONObject newFilesObject = new JSONObject();
                JSONObject resultJsonObject = new JSONObject();
                try {
                    JSONObject downloadFileJsonObject = itemsJsonObject.getJSONObject(FILES);
                    if (downloadFileJsonObject == null)
                        return filesJsonObject;
                    JSONObject localFileJsonObject = filesJsonObject.getJSONObject(FILES);
                    if (localFileJsonObject == null)
                        return null;
                    JSONArray downloadNameArray = downloadFileJsonObject.names();
                    JSONArray localNameArray = localFileJsonObject.names();
                    // localObject is updated in place and re-put on every inner pass, so each
                    // bundled entry ends up in newFilesObject whether or not a download matched
                    // it.
                    for (int i = 0; i < localNameArray.length(); i++) {
                        String localLuaName = localNameArray.getString(i);
                        JSONObject localObject = localFileJsonObject.getJSONObject(localLuaName);
                        for (int j = 0; j < downloadNameArray.length(); j++) {
                            String downloadLuaName = downloadNameArray.getString(j);
                            JSONObject downloadObject = downloadFileJsonObject.getJSONObject(downloadLuaName);
                            if (localLuaName.equals(downloadLuaName)) {
                                String md5 = downloadObject.getString(CreateFileMd5.MD5);
                                long size = downloadObject.getLong(CreateFileMd5.SIZE);
                                localObject.put(CreateFileMd5.MD5, md5);
                                localObject.put(CreateFileMd5.SIZE, size);
                                newFilesObject.put(localLuaName, localObject);
                            } else {
                                newFilesObject.put(localLuaName, localObject);
                            }
                        }
                    }
                    resultJsonObject.put(CreateFileMd5.VERSION, CreateFileMd5.VERSION_VALUE);
                    resultJsonObject.put(FILES, newFilesObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On a JSONException the partly built result is returned as it stands.
                return resultJsonObject;
            }
        }
        return filesJsonObject;
    }

    /**
     * Runs DownloadUtil on the item list; only onSuccess and onError report to the listener, and
     * the other callbacks just log.
     */
    private void download(final List<ExternalItemBean> list, final String saveDir, final GameAssistantImpl.DownloadFinishListener l) {
        DownloadUtil.startDownload(list, saveDir, true, new DownloadListener() {
            @Override
            public void onStart() {
                LogUtils.d(TAG, "onStart: ++++++++++++++++++++++++++++");
            }

            @Override
            public void onProgress(int i) {
                LogUtils.d(TAG, "onProgress: ++++++++++++++++++++" + i);
            }

            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "onSuccess: ++++++++++++++++++++++++++++++++");
                // Staged files are copied into the files dir only if every one matches its
                // expected md5; otherwise they stay in saveDir and ERROR_DOWNLOAD_FILE_INVALID is
                // reported.
                boolean isAllValid = verifyDownloadedAllFiles(list, saveDir);
                if (isAllValid) {
                    FileUtils.copyFolder(saveDir, mDownloadPath);
                    l.onDownloadFinish(LuaExternalResponseCode.SUCCESS_DOWNLOAD);
                } else {
                    l.onDownloadFinish(LuaExternalResponseCode.ERROR_DOWNLOAD_FILE_INVALID);
                }
            }

            @Override
            public void onItemSuccess(ExternalItemBean downloadItemInfo) throws Exception {
                LogUtils.d(TAG, "onItemSuccess: +++++++++++++++++++++++++");
            }

            @Override
            public void onError(ExternalItemBean itemInfo, short errorCode, String errorMessage) {
                LogUtils.d(TAG, "onError: ++++++++++++++++++++++++++++++");
                // If DownloadUtil reports several failed items, the listener gets ERROR_DOWNLOAD
                // once for each.
                l.onDownloadFinish(LuaExternalResponseCode.ERROR_DOWNLOAD);
            }
        });
    }

    /**
     * Hashes each staged file and returns false at the first mismatch or missing hash; once all
     * files match, the sum of their expected sizes must fit on storage. For example, matching
     * items of 100 and 200 bytes pass only if sdCardHasEnoughSpace(300) is true. A null list or
     * dir returns false.
     */
    private boolean verifyDownloadedAllFiles(List<ExternalItemBean> list, String saveDir) {
        boolean isValid = false;
        int validFileCount = 0;
        long validFileSize = 0;
        if (list != null && saveDir != null) {
            for (ExternalItemBean itemBean : list) {
                String name = itemBean.getName();
                String filePath = PathUtil.addSlash(saveDir) + name;
                long size = itemBean.getSize();
                String md5 = itemBean.getMd5();
                String fileMD5 = Md5Util.getFileMD5(new File(filePath));
                if (fileMD5 != null && md5 != null && fileMD5.equals(md5)) {
                    validFileCount++;
                    validFileSize += size;
                } else {
                    return isValid;
                }
            }
            isValid = FileUtils.sdCardHasEnoughSpace(validFileSize);
            if (isValid && validFileCount == list.size())
                return true;
        }
        return isValid;
    }

}
