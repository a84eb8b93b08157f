package com.cmcm.gamemaster.upgrade.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Queries on the system DownloadManager by download id.
 */
public class DownloadManagerPro {

    /** The downloads of this app in the system download provider. */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * Returns {bytes downloaded, total bytes, status}; -1, -1, 0 when the download is not found.
     */
    public int[] getBytesAndStatus(long downloadId) {
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        Cursor c = null;
        try {
            c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * Returns the DownloadManager status, or -1 when the download is not found.
     */
    public int getStatusById(long downloadId) {
        int[] bytesAndStatus = getBytesAndStatus(downloadId);
        return bytesAndStatus[2] == 0 ? -1 : bytesAndStatus[2];
    }
}
