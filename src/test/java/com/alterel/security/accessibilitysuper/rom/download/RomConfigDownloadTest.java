package com.alterel.security.accessibilitysuper.rom.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.game.assist.permission.impl.PermissionModuleImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stub.rules.RulesServer;

/** init fetches the rules info from the rules server, then the zip it names. */
@RunWith(RobolectricTestRunner.class)
public class RomConfigDownloadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private RulesServer server;
    private File zip;

    @Before
    public void setUp() throws Exception {
        server = new RulesServer(tmp.newFolder("site"));
        server.start(443);
        zip = tmp.newFile("rom_rules.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("permission_rules.json"));
            out.write("{\"rule_items\": []}".getBytes("UTF-8"));
        }
        server.publish(zip, 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initKeepsTheRulesZip() throws Exception {
        PermissionModuleImpl.getIns().init(app);
        assertArrayEquals(Files.readAllBytes(zip.toPath()),
                Files.readAllBytes(RomConfigFileUtils.getDownloadFile(app).toPath()));
    }

    /** The zip on the server no longer matches the md5 that the info names. */
    @Test
    public void zipWithOtherMd5IsNotKept() throws Exception {
        Files.write(new File(tmp.getRoot(), "site/rom_rules.zip").toPath(), new byte[]{1, 2, 3});
        PermissionModuleImpl.getIns().init(app);
        assertFalse(RomConfigFileUtils.getDownloadFile(app).exists());
    }
}
