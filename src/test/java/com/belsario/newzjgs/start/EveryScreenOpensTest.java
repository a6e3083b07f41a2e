/*
 * Checks that the manifest and the SCREENS table list the same activities and that each one opens
 * under Robolectric: openAll reads the declared activities from the package manager, looks each up
 * by class name, and opens only the rows whose sign-in state matches the running test. Each row
 * gives the extras to send and either a view id that must be found, NO_IDS for a layout checked
 * only by one child under the content frame, or ROUTES_ON for a screen that must finish and start
 * another. One test runs the signed-out rows against a started server, the other signs in first
 * and runs the rest.
 */
package com.belsario.newzjgs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.ui.activity.ChangeCountActivity;
import com.belsario.newzjgs.mvp.ui.activity.ChooseCityActivity;
import com.belsario.newzjgs.mvp.ui.activity.ChooseSchoolActivity;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.CustomEditHomeActivity;
import com.belsario.newzjgs.mvp.ui.activity.DialogWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.GuideActivity;
import com.belsario.newzjgs.mvp.ui.activity.HomeActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.activity.NoNetTipActivity;
import com.belsario.newzjgs.mvp.ui.activity.OriginQrcodeActivity;
import com.belsario.newzjgs.mvp.ui.activity.RequestPermissionActivity;
import com.belsario.newzjgs.mvp.ui.activity.ScanErrorActivity;
import com.belsario.newzjgs.mvp.ui.activity.SettingActivity;
import com.belsario.newzjgs.mvp.ui.activity.ShakeActivity;
import com.belsario.newzjgs.mvp.ui.activity.ShakeResultActivity;
import com.belsario.newzjgs.mvp.ui.activity.ShowQrcodeActivity;
import com.belsario.newzjgs.mvp.ui.activity.SimpleWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.SplashActivity;
import com.belsario.newzjgs.mvp.ui.activity.TbsFileOpenActivity;
import com.belsario.newzjgs.mvp.ui.activity.VersionCheckActivity;
import com.belsario.newzjgs.mvp.ui.activity.VersionIntroduceActivity;
import com.belsario.newzjgs.mvp.ui.activity.VisitorActivity;
import com.ckw.filepickerlib.FilePickerActivity;
import com.huawei.hms.hmsscankit.ScanKitActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Every activity of the manifest opens with its layout, signed in where it is only reached signed in. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest {

    /**
     * Page address handed to the web screens as web_url.
     */
    private static final String PAGE = "https://myapp.school.example/index";
    /** No layout: the screen only routes on. */
    private static final int ROUTES_ON = -1;
    /** A layout without ids: the content holds its root. */
    private static final int NO_IDS = 0;

    /**
     * One table row. view is a layout id or one of the two markers above; -1 and 0 can't clash
     * with generated resource ids, which are positive. extras alternate key and value, so their
     * count must be even or open reads past the end of the array.
     */
    private static final class Screen {
        final boolean signedIn;
        final int view;
        final String[] extras;

        Screen(boolean signedIn, int view, String... extras) {
            this.signedIn = signedIn;
            this.view = view;
            this.extras = extras;
        }
    }

    /**
     * Keyed by fully qualified class name, the form ActivityInfo.name has here; a second row for
     * the same class replaces the first and shrinks the size that openAll compares.
     */
    private static final Map<String, Screen> SCREENS = new HashMap<>();

    private static void screen(Class<? extends Activity> type, boolean signedIn, int view, String... extras) {
        SCREENS.put(type.getName(), new Screen(signedIn, view, extras));
    }

    static {
        // Rows with signedIn false run in screensBeforeSignInOpen and the rest in
        // screensAfterSignInOpen, so every activity is opened by exactly one of the two tests.
        screen(SplashActivity.class, false, ROUTES_ON);
        screen(GuideActivity.class, false, R.id.pw_guide_pager);
        screen(ChooseCityActivity.class, false, R.id.mRv);
        screen(ChooseSchoolActivity.class, false, R.id.choose_school_refresh, "choosedCityId", "杭州市");
        screen(LoginActivity.class, false, R.id.btn_login);
        screen(SimpleWebActivity.class, false, R.id.pw_simple_web_view, "web_tile", "用户协议", "web_url", PAGE);
        screen(VisitorActivity.class, false, R.id.web_container);
        screen(HomeActivity.class, true, R.id.home_pager);
        screen(CommonWebActivity.class, true, R.id.webview_refresh, "web_tile", "首页", "web_url", PAGE);
        screen(ShakeResultActivity.class, true, R.id.progress_horizontal, "web_tile", "首页", "web_url", PAGE);
        screen(DialogWebActivity.class, true, R.id.pw_dialog_confirm, "collectionId", "", "collectionTitle", "首页",
                "collectionTime", "2024年09月02日 08:00:00", "collectionUrl", PAGE);
        screen(TbsFileOpenActivity.class, true, R.id.tv_filename, "fileName", "campus-calendar.txt",
                "fileUrl", "https://myapp.school.example/files/campus-calendar.txt");
        screen(ShakeActivity.class, true, R.id.door_center);
        screen(SettingActivity.class, true, R.id.setting_recycler);
        screen(ChangeCountActivity.class, true, R.id.change_recycler);
        screen(ShowQrcodeActivity.class, true, R.id.iv_qr);
        screen(VersionCheckActivity.class, true, R.id.rl_check_new_version);
        screen(VersionIntroduceActivity.class, true, R.id.rv_version_list);
        screen(CustomEditHomeActivity.class, true, R.id.sv_custom);
        screen(OriginQrcodeActivity.class, true, NO_IDS);
        screen(RequestPermissionActivity.class, true, NO_IDS);
        screen(NoNetTipActivity.class, true, R.id.toolbar_no_net);
        screen(ScanErrorActivity.class, true, R.id.toolbar_no_scan);
        // Library screens are checked through framework view ids found in their own layouts rather
        // than app ids.
        screen(ScanKitActivity.class, true, android.R.id.edit);
        screen(FilePickerActivity.class, true, android.R.id.list);
    }

    @Test
    public void screensBeforeSignInOpen() throws Exception {
        TestEnv.startServer();
        openAll(false);
    }

    @Test
    public void screensAfterSignInOpen() throws Exception {
        TestEnv.signIn(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        // Drops the intents started while signing in, so the checks below only see what each
        // opened screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        openAll(true);
    }

    private static void openAll(boolean signedIn) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Equal counts plus the lookup below mean a new manifest activity fails here until it gets
        // a row, and a row kept for a removed activity fails the count.
        assertEquals(SCREENS.size(), activities.length);
        for (ActivityInfo info : activities) {
            Screen screen = SCREENS.get(info.name);
            assertNotNull(info.name + " is not listed here", screen);
            // Every row is looked up in both tests but opened only in the one matching its sign-in
            // state.
            if (screen.signedIn == signedIn) {
                open(app, Class.forName(info.name).asSubclass(Activity.class), screen);
            }
        }
    }

    private static void open(Application app, Class<? extends Activity> type, Screen screen) {
        Intent intent = new Intent(app, type);
        // Pairs are read two at a time, extras[i] as the key and extras[i + 1] as its value;
        // TbsFileOpenActivity, for example, gets fileName and fileUrl.
        for (int i = 0; i < screen.extras.length; i += 2) {
            intent.putExtra(screen.extras[i], screen.extras[i + 1]);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work the screen posted to the main looper during setup, so the checks see its state
        // after that work.
        ShadowLooper.idleMainLooper();
        String name = type.getSimpleName();
        // A routing screen passes only if it is already finishing and has started another; no view
        // of it is checked.
        if (screen.view == ROUTES_ON) {
            assertTrue(name + " routes on", activity.isFinishing());
            assertNotNull(name + " starts the next screen", shadowOf(app).getNextStartedActivity());
            return;
        }
        assertFalse(name + " stays open", activity.isFinishing());
        if (screen.view == NO_IDS) {
            // Exactly one child under android.R.id.content means the screen set its own layout.
            assertEquals(name, 1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        } else {
            assertNotNull(name + " shows its layout", activity.findViewById(screen.view));
        }
    }
}
