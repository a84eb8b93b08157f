package com.cmcm.gamemaster.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.cm.sgame.acceleration.R;
import com.cmcm.gamemaster.upgrade.util.Miscellaneous;
import com.cmcm.library.util.RuntimeCheck;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import updateserver.UpdateServer;

/**
 * The check as HostProxy.checkVerUpgrade starts it, against the stand-in update server. The
 * system's part (the download itself, the package parser) is played by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private static final String APK_URL = "http://update.example:18086/gamemaster/dailyhot.apk";
    private static final String INFO = "[global]\ndescription=Faster start\n[dailyhot.apk]\n*=new\n[new]\npath2=" + APK_URL + "\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File root;
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RuntimeCheck.init(app);
        assertTrue(RuntimeCheck.IsUIProcess());
        assertTrue(UpdateManager.getInstance().initialize(app));
        root = tmp.newFolder();
        new File(root, "gamemaster").mkdirs();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String versionIni, String infoIni) throws Exception {
        Files.write(new File(root, "gamemaster/version_apk.ini").toPath(), versionIni.getBytes("utf-8"));
        Files.write(new File(root, "gamemaster/dailyhot_info.ini").toPath(), infoIni.getBytes("utf-8"));
        server = new UpdateServer(root, UpdateServer.DEFAULT_PORT).start();
    }

    private static String versionIni(String version) {
        return "[switch]\n*=1\n[version]\ndailyhot.apk=" + version + "\n[info]\npath=dailyhot_info.ini\n";
    }

    /** Starts the check as the launcher does and waits until its answer has reached the screen. */
    private Dialog check(Activity activity) {
        UpdateManager.getInstance().asyncUpdate(activity);
        Thread updateThread = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("update_manager".equals(t.getName()) && t instanceof android.os.HandlerThread) { // this sandbox's
                updateThread = t;
            }
        }
        Looper updateLooper = ((android.os.HandlerThread) updateThread).getLooper();
        shadowOf(updateLooper).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        serve(versionIni("1.0.0.0"), INFO);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Dialog dialog = check(activity);
        assertNotNull(dialog);
        assertEquals("Faster start", ((TextView) dialog.findViewById(R.id.game_master_dialog_message)).getText().toString());
        assertTrue(server.requests.get(0).matches("/gamemaster/version_apk.ini\\?apkversion=0.0.0.0&pkg=com.cmcm.gamemaster&channelid=\\d+"));

        dialog.findViewById(R.id.game_master_dialog_define_btn).performClick();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        assertEquals(1, shadowDm.getRequestCount());
        Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowDm.getRequest(id);
        assertEquals(APK_URL, shadowOf(request).getUri().toString());

        // the system downloads the apk, parses it as this package with this app's signature and
        // broadcasts the completion
        File apk = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/hotspot_1.0.0.0.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), Files.readAllBytes(new File(root, "gamemaster/dailyhot_info.ini").toPath()));
        Signature signature = new Signature(new byte[]{1, 2, 3});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{signature};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void zippedInfoIsReadFromCacheAndUpgradeWaitsForStoragePermission() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry("dailyhot_info.ini"));
        out.write(INFO.getBytes("utf-8"));
        out.close();
        byte[] zipped = zip.toByteArray();
        serve(versionIni("1.0.0.0").replace("dailyhot_info.ini", "dailyhot_info.zip") + "size=" + zipped.length
                + "\nmd5=" + md5(zipped) + "\ncompressed=1\nmd5_target=" + md5(INFO.getBytes("utf-8")) + "\n", "");
        Files.write(new File(root, "gamemaster/dailyhot_info.zip").toPath(), zipped);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertNotNull(check(activity));
        Dialog dialog = check(activity);
        assertEquals("Faster start", ((TextView) dialog.findViewById(R.id.game_master_dialog_message)).getText().toString());
        assertEquals(1, Collections.frequency(server.requests, "/gamemaster/dailyhot_info.zip"));

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.game_master_dialog_define_btn).performClick();
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    private static String md5(byte[] data) throws Exception {
        return Miscellaneous.encodeHex(MessageDigest.getInstance("MD5").digest(data));
    }

    @Test
    public void sameVersionTooHighMinimumOrStopSwitchAskNothing() throws Exception {
        String[] versionInis = {
                versionIni("0.0.0.0"),
                versionIni("1.0.0.0") + "[version]\ndailyhot.apk_minvercode=1\n",
                versionIni("1.0.0.0").replace("*=1", "*=5"),
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String versionIni : versionInis) {
            serve(versionIni, INFO);
            assertNull(versionIni, check(activity));
            server.stop();
        }
    }

    @Test
    public void serverDownEndsTheCheckQuietly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(check(activity));
        assertFalse(activity.isFinishing());
    }
}
