package com.cmcm.gamemaster.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cmcm.gamemaster.R;
import com.cmcm.library.host.HostHelper;
import com.cmcm.library.util.VersionUtils;
import com.sun.net.httpserver.HttpServer;

import feedbackserver.FeedbackServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedBackActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Context app;
    private File dir;
    private FeedbackServer server;
    private ActivityController<FeedBackActivity> controller;
    private FeedBackActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dir = tmp.getRoot();
        // The launcher's feedback button (MyApp's HostProxy opens the screen).
        HostHelper.getInstance().launchFeedbackActivity(app);
        controller = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf((android.app.Application) app).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void commitSendsTextContactAndTwoPictures() throws Exception {
        server = new FeedbackServer(dir, FeedbackServer.DEFAULT_PORT).start();
        type("The game list is empty", "player@example.com");
        addPicture(0, Color.RED);
        assertEquals(View.VISIBLE, activity.findViewById(1).getVisibility());
        addPicture(1, Color.BLUE);

        commitAndRunService();

        assertEquals(app.getString(R.string.feedback_tag_feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        FeedbackServer.Post post = server.posts.get(0);
        assertEquals("The game list is empty", post.fields.get("content"));
        assertEquals("player@example.com", post.fields.get("contact"));
        assertEquals("YOUR_APP_ID", post.fields.get("app_id"));
        assertEquals(VersionUtils.getPackageVersionCodeString(app), post.fields.get("version"));
        assertEquals("feedback", post.fields.get("type"));
        assertEquals(2, post.files.size());
        assertJpeg(post.files.get("image_0"));
        assertJpeg(post.files.get("image_1"));
        assertTrue(new File(dir, "post-1/image_1").isFile());
    }

    @Test
    public void commitWithoutDescriptionOrContactSaysWhatIsMissing() {
        type("", "player@example.com");
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals(app.getString(R.string.feedback_tag_feedback_no_content), ShadowToast.getTextOfLatestToast());

        type("The game list is empty", "");
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals(app.getString(R.string.feedback_tag_feedback_no_contact), ShadowToast.getTextOfLatestToast());

        assertNull(nextUpload());
        assertTrue(activity.findViewById(R.id.btn_commit).isEnabled());
    }

    @Test
    public void failedCommitSaysSoAndCanBeRetried() throws Exception {
        type("The game list is empty", "player@example.com");
        // No answer at all: the page gives up after 39 s.
        activity.findViewById(R.id.btn_commit).performClick();
        nextUpload();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(39));
        assertFailed();

        // Server down.
        commitAndRunService();
        assertFailed();

        // An answer that is no JSON.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", FeedbackServer.DEFAULT_PORT), 0);
        busy.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("busy".getBytes());
            exchange.close();
        });
        busy.start();
        try {
            commitAndRunService();
        } finally {
            busy.stop(0);
        }
        assertFailed();

        // Server up but unable to keep the post: it answers a non-zero code.
        File notAFolder = new File(dir, "file");
        notAFolder.createNewFile();
        server = new FeedbackServer(notAFolder, FeedbackServer.DEFAULT_PORT).start();
        commitAndRunService();
        assertFailed();
    }

    @Test
    public void deletedPictureIsNotSentAndItsSlotFolds() throws Exception {
        addPicture(0, Color.RED);
        FeedbackAddView slot = (FeedbackAddView) activity.findViewById(0);
        slot.findViewById(R.id.feedback_delete).performClick();

        assertTrue(slot.isEmpty());
        assertNull(FeedBackActivity.getUploadPaths(activity)[0]);
        assertEquals(View.GONE, activity.findViewById(1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_text2).getVisibility());
    }

    private void type(String content, String contact) {
        ((EditText) activity.findViewById(R.id.edit_des)).setText(content);
        ((EditText) activity.findViewById(R.id.edit_connect)).setText(contact);
    }

    /** Clicks the slot (the screen gives slot i the id i) and answers its pick with a picture file. */
    private void addPicture(int slot, int color) throws Exception {
        activity.findViewById(slot).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(slot, pick.requestCode);

        File picture = new File(dir, "picked" + slot + ".png");
        Bitmap bitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertFalse(((FeedbackAddView) activity.findViewById(slot)).isEmpty());
    }

    /** Commits, then runs the upload service the screen started and waits for its answer. */
    private void commitAndRunService() throws Exception {
        View commit = activity.findViewById(R.id.btn_commit);
        commit.performClick();
        assertFalse(commit.isEnabled());
        Intent upload = nextUpload();
        Robolectric.buildService(LocalService.class, upload).create().startCommand(0, 1);
        View progress = activity.findViewById(R.id.progress);
        for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
    }

    /** The next upload service the screen started (MyApp's start also starts the assistant's). */
    private Intent nextUpload() {
        Intent intent;
        do {
            intent = shadowOf((android.app.Application) app).getNextStartedService();
        } while (intent != null && !LocalService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private void assertFailed() {
        assertEquals(app.getString(R.string.feedback_tag_feedback_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btn_commit).isEnabled());
    }

    private static void assertJpeg(byte[] bytes) {
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
    }
}
