package com.cmcm.library.infoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cm.game.launcher.report.gamemaster_mainpage_click;
import com.cmcm.library.localconfig.ConfigProvider;
import com.cmcm.support.server.ReportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Reports through CommonSupportWrapper to the stand-in report server on 127.0.0.1 (report.example
 * in stubs/hosts, port from kctrl_sgame.dat).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonSupportWrapperTest {
    /** The wrapper is a process-wide singleton: it keeps the context of its first init. */
    private static Context sContext;
    private ReportServer server;

    @Before
    public void setUp() throws Exception {
        sContext = InfocContext.get();
        // as MyApp does before initInfoc: the public row reads the channel through the provider
        ConfigProvider.setContext(sContext);
        ConfigProvider.contains("start");
        // as MyApp.initInfoc does
        CommonSupportHelper.init("kfmt_sgame.dat", "kctrl_sgame.dat", "199", "10020001");
        CommonSupportWrapper.init(sContext, "199");
        // rows the app's runs in other tests cached (no server up then) would crowd the batches
        for (String dir : new String[]{"ksupport_gamemaster0", "ksupport_gamemaster1"}) {
            File[] files = new File(sContext.getFilesDir(), dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
        server = ReportServer.start(ReportServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherReportArrivesWithItsFieldsAndThePublicRow() throws Exception {
        String mark = "click-" + System.nanoTime();
        gamemaster_mainpage_click click = new gamemaster_mainpage_click().network()
                .pageHow(gamemaster_mainpage_click.MAIN_PAGE)
                .buttonClick(gamemaster_mainpage_click.FEEDBACK_CLICK).extend(mark + "&x");
        click.set("not_in_schema", 5);
        click.report();
        // the second goes out with the key the first answer handed on
        CommonSupportWrapper.report("gamemaster_act_srv", "isnew=1&network=2", true);

        waitFor(() -> rows("gamemaster_act_srv", "isnew", "1").size() > 0);
        List<ReportServer.Row> got = rows("gamemaster_mainpage_click", "extend", mark + "_x");
        assertEquals(1, got.size());
        ReportServer.Row row = got.get(0);
        assertFalse(row.batch);
        assertEquals("1", row.fields.get("page_how"));
        assertEquals("16", row.fields.get("button_click"));
        assertFalse(row.fields.get("network").isEmpty());
        assertFalse(row.fields.get("uptime2").isEmpty());
        assertFalse(row.fields.containsKey("not_in_schema"));
        assertEquals("199", row.publicFields.get("prodid"));
        assertEquals("10020001", row.publicFields.get("plugin_vers"));
        assertTrue(rows("gamemaster_act_srv", "isnew", "1").get(0).keyTime > 0);
    }

    @Test
    public void aTableTheSchemaDoesNotListIsNeitherSentNorCached() throws Exception {
        String mark = "unknown-" + System.nanoTime();
        CommonSupportWrapper.report("no_such_table", "extend=" + mark, true);
        // rows go out in order: once this one is in, the one before has been dealt with
        CommonSupportWrapper.report("gamemaster_mainpage_click", "extend=" + mark, true);

        waitFor(() -> rows("gamemaster_mainpage_click", "extend", mark).size() == 1);
        assertEquals(1, server.rows().stream().filter(r -> r.fields.containsValue(mark)).count());
        assertEquals(0, cached(mark).length);
    }

    @Test
    public void rowsCachedWhileTheServerIsDownGoInALaterBatch() throws Exception {
        server.stop();
        String mark = "down-" + System.nanoTime();
        CommonSupportWrapper.report("gamemaster_local_gameinfo_pkg", "pkg_name=" + mark, true);
        waitFor(() -> cached(mark).length == 1);

        server = ReportServer.start(ReportServer.DEFAULT_PORT);
        // the batch interval has passed
        sContext.getSharedPreferences("cmcm_support_gamemaster", Context.MODE_PRIVATE).edit()
                .putLong("last_batch_report_time", 0).commit();
        CommonSupportWrapper.report("gamemaster_local_gameinfo_pkg", "pkg_name=up", true);

        waitFor(() -> rows("gamemaster_local_gameinfo_pkg", "pkg_name", mark).size() == 1
                && cached(mark).length == 0);
        ReportServer.Row row = rows("gamemaster_local_gameinfo_pkg", "pkg_name", mark).get(0);
        assertTrue(row.batch);
        assertEquals("199", row.publicFields.get("prodid"));
    }

    @Test
    public void aRefusedRowIsKeptForALaterBatch() throws Exception {
        server.setAccepting(false);
        String mark = "refused-" + System.nanoTime();
        CommonSupportWrapper.report("gamemaster_guide_info", "guide_copy=" + mark, true);

        waitFor(() -> cached(mark).length == 1);
        assertTrue(server.rows().isEmpty());
    }

    private List<ReportServer.Row> rows(String table, String field, String value) {
        return server.rows().stream()
                .filter(r -> r.table.equals(table) && value.equals(r.fields.get(field)))
                .collect(Collectors.toList());
    }

    /** The .ich files of high priority rows that hold mark. */
    private static File[] cached(String mark) {
        File dir = new File(sContext.getFilesDir(), "ksupport_gamemaster0");
        File[] files = dir.listFiles(f -> {
            try {
                return new String(java.nio.file.Files.readAllBytes(f.toPath())).contains(mark);
            } catch (java.io.IOException e) {
                return false;
            }
        });
        return files == null ? new File[0] : files;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
