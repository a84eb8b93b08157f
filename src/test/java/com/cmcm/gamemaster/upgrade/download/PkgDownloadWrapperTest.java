package com.cmcm.gamemaster.upgrade.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PkgDownloadWrapperTest {

    /** Only the completion of its own download counts, and a failed one gives no file. */
    @Test
    public void failedDownloadReportsNoFile() {
        Application app = RuntimeEnvironment.getApplication();
        final String[] result = new String[1];
        PkgDownloadWrapper wrapper = new PkgDownloadWrapper(app);
        wrapper.init();
        wrapper.startDownload("http://update.example:18086/gamemaster/dailyhot.apk", "2.0.0.0", new PkgDownloadWrapper.ICallBack() {
            @Override
            public void onDownLoadComplete(boolean ok, String apkFilePath) {
                result[0] = ok + ":" + apkFilePath;
            }
        });
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, result[0]);

        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("false:", result[0]);
        wrapper.unInit();
    }
}
