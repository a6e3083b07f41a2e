/*
 * Drives LoginActivity under Robolectric against StandInServer and checks what the screen shows,
 * stores in preferences, toasts and starts. Every test opens the screen through openLogin, which
 * waits until the school's configuration has been saved, so later steps can read it at once. Form
 * submissions go through submit, which waits past the button's one-second tap guard before
 * clicking. Started activities and services are read from the shadow application's queues, and
 * each read consumes one entry, so checks must follow the order in which the code starts them.
 * Each built activity is recorded in opened so tearDown can unregister it from the shared
 * EventBus.
 */
package com.belsario.newzjgs.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.activity.SimpleWebActivity;
import com.belsario.newzjgs.standin.StandInServer;
import com.belsario.newzjgs.utils.AppUtils;
import com.belsario.newzjgs.utils.service.DownLoadAppService;
import com.belsario.newzjgs.utils.widget.UpdateDialog;
import com.belsario.newzjgs.utils.widget.X5WebView;
import com.vondear.rxtool.RxSPTool;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import unnamed.NotificationDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The Robolectric application, used both for RxSPTool preference reads and writes and as the
     * target of shadowOf queries about started activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity a test builds, so tearDown can remove each one from EventBus.getDefault(), a
     * shared instance that would otherwise keep the registration into the next test.
     */
    private final List<Activity> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (Activity a : opened) {
            EventBus.getDefault().unregister(a);
        }
    }

    /**
     * The server is started and schoolId stored before the activity is built, so both are in place
     * when it starts. The method returns only after loginUrl is non-empty, which tells the test
     * that the school's configuration has reached preferences.
     */
    private LoginActivity openLogin() {
        TestEnv.startServer();
        RxSPTool.putString(app, "schoolId", TestEnv.SCHOOL);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        opened.add(login);
        // getString is called with isEmpty and no null check, so an unset key is expected to read
        // as an empty string here.
        TestEnv.waitFor("the school's configuration", () -> !RxSPTool.getString(app, "loginUrl").isEmpty());
        return login;
    }

    /** The login button ignores a tap within a second of the last one (RxTool.isFastClick). */
    private static void pause() {
        try {
            // 1100 ms is the one-second window plus a 100 ms margin, so the next click always
            // counts as a new tap.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // The interruption is rethrown unchecked so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Passing agreed as false lets a test reach the agreement check. Empty strings let it reach
     * the field checks.
     */
    private static void submit(LoginActivity login, String user, String password, boolean agreed) {
        ((EditText) login.findViewById(R.id.et_please_input_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_please_input_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(agreed);
        // The pause sits just before the click, so even two submits in a row are more than a
        // second apart.
        pause();
        login.findViewById(R.id.btn_login).performClick();
    }

    private static void waitForToast(String text) {
        // Only the newest toast is compared, so the wait ends when the expected text is the latest
        // one. While no toast exists, text.equals(null) is false and polling goes on.
        TestEnv.waitFor("\"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Intent nextStarted(Class<?> target) {
        // getNextStartedActivity removes the intent from the queue. If nothing was started it
        // returns null, and getComponent then throws.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The intent is returned so a caller can go on to build the started page from it, as the
     * help-page test does.
     */
    private Intent assertWebPage(Class<?> target, String title, String url) {
        Intent next = nextStarted(target);
        assertEquals(title, next.getStringExtra("web_tile"));
        assertEquals(url, next.getStringExtra("web_url"));
        return next;
    }

    private static long tokenRequests() {
        // Counts every recorded request whose text contains the token path. A test compares the
        // count before and after its steps to show that no sign-in request was sent.
        return StandInServer.requests().stream().filter(r -> r.contains("/cas/v2/tokens")).count();
    }

    @Test
    public void openingLoadsTheSchoolAndRegistersTheDevice() {
        LoginActivity login = openLogin();
        assertEquals("示例大学", ((TextView) login.findViewById(R.id.tv_welcome_app_developer)).getText().toString());
        assertEquals("https://myapp.school.example/index", RxSPTool.getString(app, "homeBaseUrl"));
        assertEquals("client-demo-univ", RxSPTool.getString(app, "clientId"));
        // The device record is uploaded asynchronously after the configuration loads, so the flag
        // is polled rather than asserted at once.
        TestEnv.waitFor("the device record", () -> RxSPTool.getBoolean(app, "hasUploadDevice"));
    }

    @Test
    public void theNewerVersionIsDownloadedAfterThePermissionAndHandedToTheInstaller() throws Exception {
        LoginActivity login = openLogin();
        TestEnv.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V2.10.0升级提示", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
        dialog.findViewById(R.id.btn_update_now).performClick();

        // The update button asks for a permission. The test grants it on the shadow application
        // and delivers the result itself. new int[n] is all zeros, which equals
        // PackageManager.PERMISSION_GRANTED for every entry.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // The permission request is recorded as a started activity with this action. Taking it off
        // the queue here leaves the install prompt as the next entry.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(login).getNextStartedActivity().getAction());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("https://portal.vendor.example:6643/download/newzjgs-2.10.0", download.getStringExtra("download_url"));

        // Robolectric does not run a started service by itself, so the service is created and
        // given one start command (flags 0, startId 1) with the recorded intent.
        Robolectric.buildService(DownLoadAppService.class, download).create().startCommand(0, 1);
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] prompt = new Intent[1];
        TestEnv.waitFor("the install permission page", () -> (prompt[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, prompt[0].getAction());
        // Allowing package installs and then returning RESULT_OK mimics the user coming back from
        // the settings page. This leads the activity to launch the installer checked below.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(login).receiveResult(prompt[0], Activity.RESULT_OK, null);

        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("newzjgs-2.10.0.apk", install.getData().getLastPathSegment());
        byte[] served = Files.readAllBytes(Paths.get("stubs/com/belsario/newzjgs/standin/data/files/newzjgs-2.10.0.apk"));
        // try-with-resources closes the walk stream and its directory handles. findFirst().get()
        // throws if no downloaded file with that name exists anywhere under the external files
        // directory.
        try (Stream<Path> files = Files.walk(app.getExternalFilesDir(null).toPath())) {
            Path apk = files.filter(f -> f.endsWith("newzjgs-2.10.0.apk")).findFirst().get();
            assertArrayEquals(served, Files.readAllBytes(apk));
        }
    }

    @Test
    public void withNotificationsOffTheUpdateIsOfferedOnceTheirPromptIsAnswered() {
        // Notifications are turned off before the screen opens, so the notification prompt comes
        // before the update dialog.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        openLogin();
        TestEnv.waitFor("the notification prompt", () -> ShadowDialog.getLatestDialog() instanceof NotificationDialog);
        ((NotificationDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
        // Idling runs the main-thread work posted after the prompt is cancelled, which is what
        // brings up the update dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void refusedSignInsShowTheServersReason() {
        LoginActivity login = openLogin();
        // Each refusal is awaited by its own text because the latest toast changes between the two
        // attempts.
        submit(login, TestEnv.STUDENT, "Wrong@2024", true);
        waitForToast("用户名或密码错误");
        submit(login, "2021003", "Lock@2024", true);
        waitForToast("账号已冻结，请联系管理员");
        assertFalse(RxSPTool.getBoolean(app, "hasLogin"));
    }

    @Test
    public void theFormsOwnChecksStopEmptyFieldsAndAMissingAgreement() {
        LoginActivity login = openLogin();
        // A baseline count taken after start-up, so only requests made by the three submissions
        // below would change it.
        long asked = tokenRequests();
        submit(login, "", TestEnv.STUDENT_PASSWORD, true);
        // The field and agreement checks toast synchronously on the click, so the latest toast can
        // be read at once without waiting.
        assertEquals("请输入账号!", ShadowToast.getTextOfLatestToast());
        submit(login, TestEnv.STUDENT, "", true);
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        submit(login, TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD, false);
        assertEquals("如果您同意用户协议,请勾选同意!", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, tokenRequests());
    }

    @Test
    public void anExpiredPasswordOpensThePasswordChangePage() {
        LoginActivity login = openLogin();
        submit(login, "2021002", "Old@2020", true);
        // peek leaves the intent in the queue, so assertWebPage can still take it afterwards.
        TestEnv.waitFor("the password change page", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertWebPage(CommonWebActivity.class, "修改密码", "https://uia.school.example/cas/modifyPwd?user=2021002");
        assertEquals("", ((EditText) login.findViewById(R.id.et_please_input_password)).getText().toString());
    }

    @Test
    public void aRememberedPasswordFillsTheFormAfterSigningOut() {
        // The remember-password box is ticked on the first screen. The pause keeps the sign-in's
        // tap clear of the one-second guard.
        openLogin().findViewById(R.id.cb_remember_pw).performClick();
        pause();
        // Added so that tearDown unregisters the signed-in activity as well.
        opened.add(TestEnv.signIn(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD));
        RxSPTool.putBoolean(app, "hasLogin", false); // as SettingActivity's logout
        // A fresh LoginActivity is built, and it must fill the form from the saved credentials.
        LoginActivity again = openLogin();
        assertEquals(TestEnv.STUDENT, ((EditText) again.findViewById(R.id.et_please_input_username)).getText().toString());
        assertEquals(TestEnv.STUDENT_PASSWORD, ((EditText) again.findViewById(R.id.et_please_input_password)).getText().toString());
    }

    @Test
    public void tickingTheAgreementRecordsItForTheSdksAtTheNextStart() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.checkbox).performClick();
        // Ticking writes to a separate "agree" preferences file as well as setting RxSPTool's
        // hasProtocol flag.
        assertEquals("hasAgree", app.getSharedPreferences("agree", Context.MODE_PRIVATE).getString("agree", ""));
        assertTrue(RxSPTool.getBoolean(app, "hasProtocol"));
        login.findViewById(R.id.tv_protocol).performClick();
        assertWebPage(SimpleWebActivity.class, "用户协议", "file:///android_asset/userProtocol.html");
    }

    @Test
    public void forgetAppealAndHelpOpenTheirPages() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_forget_password).performClick();
        assertWebPage(SimpleWebActivity.class, "找回密码", "https://uia.school.example/cas/forget");
        login.findViewById(R.id.user_appeal).performClick();
        assertWebPage(SimpleWebActivity.class, "隐私声明", "file:///android_asset/privacyLife.html");
        login.findViewById(R.id.tv_use_help).performClick();
        Intent help = assertWebPage(SimpleWebActivity.class, "使用帮助", "https://nic.campus.example/2021/0910/c1198a96914/page.htm");
        // The help page is built from the intent that was just checked, and its web view must have
        // loaded exactly the URL that the intent carried.
        SimpleWebActivity page = Robolectric.buildActivity(SimpleWebActivity.class, help).setup().get();
        X5WebView web = page.findViewById(R.id.pw_simple_web_view);
        // X5WebView's getView result is cast to the platform WebView so that Robolectric's shadow
        // can report the last loaded URL.
        assertEquals(help.getStringExtra("web_url"), shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        // Parts are compared as numbers: 9 < 10 gives -1, where comparing the text "9" with "10"
        // would put 9 last. A missing part counts as zero, so "2.10" equals "2.10.0" and "2.9" is
        // below "2.9.1".
        assertEquals(-1, AppUtils.compareVersion("2.9.3", "2.10.0"));
        assertEquals(1, AppUtils.compareVersion("2.10.0", "2.9.3"));
        assertEquals(0, AppUtils.compareVersion("2.10", "2.10.0"));
        assertEquals(-1, AppUtils.compareVersion("2.9", "2.9.1"));
    }
}
