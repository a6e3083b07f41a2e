/*
 * Sends notification-click broadcasts to ZFNotificationReceiver and checks which screen it opens
 * and which push extras it passes on. The outcome depends on the hasLogin preference, the push
 * type and whether the app has running processes. click puts every extra on each broadcast, idles
 * the main looper so the receiver runs, then takes the next started activity. assertOpens checks
 * the target class and the exact flag set.
 */
package com.belsario.newzjgs.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belsario.newzjgs.mvp.ui.activity.HomeActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.activity.SplashActivity;
import com.belsario.newzjgs.utils.broadcast.ZFNotificationReceiver;
import com.vondear.rxtool.RxSPTool;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    private static final String URL = "https://myapp.school.example/message/index2";
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent click(String type) {
        // Every push extra is set on each click, so tests can see which ones the receiver copies
        // and which it drops for a given type.
        app.sendBroadcast(new Intent(app, ZFNotificationReceiver.class).putExtra("push_type", type)
                .putExtra("push_xxId", "42").putExtra("push_web_title", "通知").putExtra("push_content", "明天停课")
                .putExtra("push_url", URL).putExtra("push_file_name", "成绩单").putExtra("push_file_type", "pdf"));
        // The broadcast is delivered on the main looper. Idling it runs onReceive before the
        // started activity is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, int flags, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The whole flag value is compared, so any flag beyond the expected ones fails the test.
        assertEquals(flags, started.getFlags());
    }

    @Test
    public void messageClickWhileSignedInOpensHomeWithTheMessage() {
        RxSPTool.putBoolean(app, "hasLogin", true);
        Intent home = click("1");
        assertOpens(HomeActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, home);
        assertEquals("1", home.getStringExtra("push_type"));
        assertEquals("42", home.getStringExtra("push_xxId"));
        assertEquals("通知", home.getStringExtra("push_web_title"));
        assertEquals("明天停课", home.getStringExtra("push_content"));
        assertEquals(URL, home.getStringExtra("push_url"));
        // For type "1" the text, link and title extras are passed on, but the file name is not.
        assertNull(home.getStringExtra("push_file_name"));
    }

    @Test
    public void approvalResultClickCarriesTheFileInsteadOfTheText() {
        RxSPTool.putBoolean(app, "hasLogin", true);
        Intent home = click("2");
        assertEquals("成绩单", home.getStringExtra("push_file_name"));
        assertEquals("pdf", home.getStringExtra("push_file_type"));
        assertEquals("42", home.getStringExtra("push_xxId"));
        assertNull(home.getStringExtra("push_content"));
        // Type "2" does the opposite: it passes on the file name and type but not the content or
        // URL.
        assertNull(home.getStringExtra("push_url"));
    }

    @Test
    public void clickWhileSignedOutOpensLoginInItsOwnTask() {
        assertOpens(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, click("1"));
    }

    @Test
    public void clickWhileTheAppIsNotRunningLaunchesItWithEveryExtra() {
        // With an empty process list the receiver sees the app as not running, so it starts
        // SplashActivity and passes on the text and file extras together.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        Intent launch = click("1");
        assertOpens(SplashActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, launch);
        assertEquals("明天停课", launch.getStringExtra("push_content"));
        assertEquals("成绩单", launch.getStringExtra("push_file_name"));
    }
}
