/*
 * Walks the launch path, running it twice only when it must: start first runs ScreensWithPngs with
 * native graphics, and only if that run fails before its test body begins does it rerun the same
 * walk as Screens with legacy graphics and no pictures. The REACHED system property, cleared
 * beforehand and set by the body, tells those two kinds of failure apart across the nested
 * JUnitCore runs in this JVM. The walk prepares preferences for the chosen start.setup, opens the
 * launcher intent and then follows each started intent, printing every screen reached.
 */
package com.belsario.newzjgs.start;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belsario.newzjgs.TestEnv;
import com.vondear.rxtool.RxSPTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher does and follows the screens it opens (README):
 * {@code mvn -q test -Dtest=StartApp [-Dstart.setup=first|returning|signed-in]}.
 * Not named like a test, so {@code mvn test} leaves it out. With native graphics it writes a PNG
 * of each screen to target/screens; where they do not load, it prints the screens only.
 */
public class StartApp {

    private static final String REACHED = "start.reachedApp";

    @Test
    public void start() {
        // Cleared so a value left by an earlier run in this JVM can't make a graphics load failure
        // look like a failure of the walk.
        System.clearProperty(REACHED);
        Result withPngs = new JUnitCore().run(ScreensWithPngs.class);
        if (withPngs.wasSuccessful()) {
            return;
        }
        // The body ran, so the walk itself failed, and a rerun without PNGs would hide that.
        if (System.getProperty(REACHED) != null) {
            fail(describe(withPngs));
        }
        System.out.println("native graphics did not load here, so no PNGs: " + withPngs.getFailures().get(0).getMessage());
        Result plain = new JUnitCore().run(Screens.class);
        if (!plain.wasSuccessful()) {
            fail(describe(plain));
        }
    }

    private static String describe(Result result) {
        StringBuilder text = new StringBuilder();
        for (Failure failure : result.getFailures()) {
            text.append(failure.getTrace());
        }
        return text.toString();
    }

    /**
     * Both graphics variants share the fixed 360 by 640 dp xhdpi screen, which gives every decor
     * view a laid-out size to draw.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screens {

        @Test
        public void followTheScreens() throws Exception {
            System.setProperty(REACHED, "true");
            String setup = System.getProperty("start.setup", "first");
            TestEnv.startServer();
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // returning and signed-in skip the guide by marking the first launch done and choosing
            // TestEnv.SCHOOL; first leaves preferences as a new install has them.
            if (setup.equals("returning") || setup.equals("signed-in")) {
                RxSPTool.putString(app, "isFirstLaunch", "false");
                RxSPTool.putString(app, "schoolId", TestEnv.SCHOOL);
            } else if (!setup.equals("first")) {
                fail("start.setup is first, returning or signed-in, not " + setup);
            }
            if (setup.equals("signed-in")) {
                // Launches once before signing in, then clears what that launch started, so the
                // walk below begins again from the launcher intent.
                open(new Intent(launch));
                TestEnv.signIn(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
                shadowOf(app).clearNextStartedActivities();
            }
            System.out.println("setup: " + setup);
            File screens = new File("target/screens");
            screens.mkdirs();
            for (File old : screens.listFiles()) {
                old.delete();
            }
            Intent next = launch;
            // Follows at most ten screens, so a screen that keeps starting others can't loop
            // forever; the walk stops early once nothing new was started.
            for (int n = 1; next != null && n <= 10; n++) {
                Activity activity = open(next);
                settle(app);
                String name = activity.getClass().getSimpleName();
                if (this instanceof ScreensWithPngs) {
                    // Files are numbered by step, so a screen reached twice still gets its own
                    // picture.
                    File png = new File(screens, n + "-" + name + ".png");
                    writePng(activity.getWindow().getDecorView(), png);
                    System.out.println("reached: " + name + "  (" + png.getPath() + ")");
                } else {
                    System.out.println("reached: " + name);
                }
                // Null ends the walk; settle only peeked, so the intent is still queued here to be
                // taken.
                next = shadowOf(app).getNextStartedActivity();
            }
        }

        private static Activity open(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        }

        /** Runs the main looper until the screen starts another one or its requests have had time to answer. */
        private static void settle(Application app) throws InterruptedException {
            // start.wait is in milliseconds and defaults to 3000.
            long end = System.currentTimeMillis() + Long.getLong("start.wait", 3000);
            // Polls every 50 ms, giving replies from other threads time to reach the main looper,
            // and stops as soon as an intent is queued.
            while (System.currentTimeMillis() < end && shadowOf(app).peekNextStartedActivity() == null) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // One last pass runs whatever was posted after the final check.
            ShadowLooper.idleMainLooper();
        }

        private static void writePng(View view, File png) throws IOException {
            // Zero sizes are raised to 1 because createBitmap rejects a width or height of zero.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                    Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Inherits the walk and the screen config and swaps only the graphics mode; followTheScreens
     * checks for this type to decide whether to write PNGs.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class ScreensWithPngs extends Screens {
    }
}
