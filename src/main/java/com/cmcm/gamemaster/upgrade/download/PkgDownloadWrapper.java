/*
 * Downloads an APK through the system DownloadManager into the public Downloads directory and
 * reports the outcome through ICallBack. init creates the handler, registers a content observer on
 * the download table and registers a receiver for the completion broadcast. unInit unregisters
 * both, so it must come after init. startDownload enqueues one request and keeps its id; content
 * changes and the completion broadcast both call updateView. When a completion broadcast carries
 * that id, the receiver passes either the file path or a failure to the callback. Only the latest
 * downloadId is kept, so a second startDownload replaces the first as the tracked download.
 */
package com.cmcm.gamemaster.upgrade.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.cmcm.gamemaster.R;

import java.io.File;

public class PkgDownloadWrapper {

    private static final String DOWNLOAD_FOLDER_NAME = "hotspot_";
    private Context mContext;

    private ICallBack mCallBack;
    private long downloadId = 0;
    private String downloadFileName = "dailyhot.apk";

    private DownloadManager downloadManager;
    private DownloadManagerPro downloadManagerPro;
    private MyHandler handler;
    private DownloadChangeObserver downloadObserver;
    private CompleteReceiver completeReceiver;

    public PkgDownloadWrapper(Context context) {
        mContext = context;
    }

    public void unInit() {
        mContext.unregisterReceiver(completeReceiver);
        mContext.getContentResolver().unregisterContentObserver(downloadObserver);
    }

    public void init() {
        // The handler must exist before the observer is built, because DownloadChangeObserver
        // passes it to its superclass constructor.
        handler = new MyHandler();

        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadManager);
        downloadObserver = new DownloadChangeObserver();
        completeReceiver = new CompleteReceiver();

        // Passing true also reports changes to URIs below CONTENT_URI, such as the rows of single
        // downloads.
        mContext.getContentResolver().registerContentObserver(DownloadManagerPro.CONTENT_URI, true,
                downloadObserver);

        mContext.registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 开始下载
     */
    public void startDownload(String downloadApk, String apkVer, ICallBack callBack) {
        // If the Downloads folder can't be found or made, nothing is enqueued and the callback is
        // not stored, so no result is ever reported.
        if (initFolder()) {
            mCallBack = callBack;
            // For example, apkVer "2.1" gives "hotspot_2.1.apk"; the receiver later builds the
            // full path from this same field.
            downloadFileName = DOWNLOAD_FOLDER_NAME + apkVer + ".apk";

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse
                    (downloadApk));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFileName);
            request.setTitle(mContext.getString(R.string.download_notification_title));
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(false);
            request.setMimeType("application/cn.trinea.download.file");
            // enqueue returns the id that the receiver compares with EXTRA_DOWNLOAD_ID.
            downloadId = downloadManager.enqueue(request);
            updateView();
        }
    }

    // 检查文件夹是否存在并存在就直接返回，否则新建，新建失败就返回false
    private boolean initFolder() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        // If the path exists but is a regular file, the first test fails and mkdirs returns false,
        // so the result is false.
        return (folder.exists() && folder.isDirectory()) || folder.mkdirs();
    }

    /**
     * Queries bytes and status for downloadId and posts the first three array entries as arg1,
     * arg2 and obj of a message with what 0.
     */
    private void updateView() {
        int[] bytesAndStatus = downloadManagerPro
                .getBytesAndStatus(downloadId);
        handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
                bytesAndStatus[1], bytesAndStatus[2]));
    }


    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    break;
            }
        }
    }

    class CompleteReceiver extends BroadcastReceiver {

        /**
         * 接受下载完成的广播
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other downloads carry a different id and are ignored; a missing extra
            // reads as -1.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == downloadId) {
                updateView();
                // Any status other than successful, including failed, reports false with an empty
                // path.
                if (downloadManagerPro.getStatusById(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    // Built from the external storage root, the Downloads directory name and the
                    // stored file name, e.g. <root>/Download/hotspot_2.1.apk.
                    String apkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                            Environment.DIRECTORY_DOWNLOADS + File.separator + downloadFileName;
                    if (mCallBack != null) {
                        mCallBack.onDownLoadComplete(true, apkFilePath);
                    }
                } else if (mCallBack != null) {
                    mCallBack.onDownLoadComplete(false, "");
                }
            }
        }
    }

    private class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Every change under the download table, not only this download's, triggers a fresh
            // status query.
            updateView();
        }

    }

    public interface ICallBack {
        public void onDownLoadComplete(boolean result, String apkFilePath);
    }
}
