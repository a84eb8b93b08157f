package com.cmcm.gamemaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.cm.game.launcher.bean.GameInfoBean;
import com.cmcm.library.util.PreferencesUtils;
import com.cmcm.support.server.ReportServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.time.Duration;

import feedbackserver.FeedbackServer;
import stub.rules.RulesServer;
import updateserver.UpdateServer;

/**
 * Starts the app under Robolectric as a user starts it: the manifest's application (MyApp, with the
 * settings provider first, see ProviderFirstApp) and its MAIN/LAUNCHER activity, with the stand-in
 * servers up and three games and a chat app installed. Prints what each screen shows and saves a PNG
 * of it in target/app-start. Run: mvn -B -q test -Dtest=AppStart (or this main on the test class path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final File OUT = new File("target/app-start");

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        try {
            new UpdateServer(new File(OUT, "update"), UpdateServer.DEFAULT_PORT).start();
            new FeedbackServer(new File(OUT, "feedback"), FeedbackServer.DEFAULT_PORT).start();
            new RulesServer(new File(OUT, "rules")).start(443);
            ReportServer.start(ReportServer.DEFAULT_PORT);
        } catch (BindException e) {
            System.out.println("stand-in servers: a port is taken, the servers already up answer (" + e.getMessage() + ")");
        }
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.tencent.tmgp.sgame", "Game S", 0xff3949ab);
        install(app, "com.tencent.tmgp.pubgmhd", "Game P", 0xffe53935);
        install(app, "com.netease.onmyoji", "Game O", 0xff43a047);
        install(app, "com.tencent.mm", "Chat", 0xff757575);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next != null) {
            for (int i = 0; i < 500 && !PreferencesUtils.getInstance().getBoolean("is_scan_finish", false); i++) {
                Thread.sleep(20);
            }
            Thread.sleep(300);
            Activity splash = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            show(splash, "splash");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            shadowOf(launcher).receiveResult(next, shadowOf(splash).getResultCode(), null);
        }
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(launcher, "launcher");
    }

    private static void install(Application app, String pkg, String label, int colour) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(colour);
        icon.setSize(96, 96);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, icon);
    }

    /** Prints the screen's visible texts, switches and lists, and saves it as a PNG. */
    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        describe(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(OUT, name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png);
    }

    private static void describe(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof AdapterView) {
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < ((AdapterView<?>) view).getCount(); i++) {
                Object item = ((AdapterView<?>) view).getItemAtPosition(i);
                items.append(item instanceof GameInfoBean ? ((GameInfoBean) item).getAppName() : item).append("  ");
            }
            System.out.println(indent + id + ": " + items);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String state = view instanceof Checkable ? (((Checkable) view).isChecked() ? " [on]" : " [off]") : "";
            System.out.println(indent + id + ": " + ((TextView) view).getText() + state);
        } else if (!(view instanceof ViewGroup) && id.length() > 0) {
            System.out.println(indent + id);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
