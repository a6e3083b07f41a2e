/*
 * Drives HomeActivity through the HomeScreen helper and its static helpers app, served, started,
 * web and idle. Each test signs in, sometimes as a teacher or after editing the cached school
 * configuration. It then asserts what the screen shows, which pages its web tabs load, which
 * activities, services and settings screens it starts, and which requests reach the StandInServer.
 * Scans follow the same three screens a user passes through, with each result fed back by
 * receiveResult. The @After hook closes whatever screen a test opened.
 */
package com.belsario.newzjgs.home;

import static com.belsario.newzjgs.home.HomeScreen.app;
import static com.belsario.newzjgs.home.HomeScreen.idle;
import static com.belsario.newzjgs.home.HomeScreen.served;
import static com.belsario.newzjgs.home.HomeScreen.started;
import static com.belsario.newzjgs.home.HomeScreen.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Sensor;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belsario.newzjgs.mvp.model.entity.IdentityEvent;
import com.belsario.newzjgs.mvp.model.entity.RefreshEvent;
import com.belsario.newzjgs.mvp.model.entity.UpdateEvent;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.RequestPermissionActivity;
import com.belsario.newzjgs.mvp.ui.activity.ScanErrorActivity;
import com.belsario.newzjgs.mvp.ui.activity.SettingActivity;
import com.belsario.newzjgs.mvp.ui.activity.ShakeResultActivity;
import com.belsario.newzjgs.shake.Device;
import com.belsario.newzjgs.standin.StandInServer;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.belsario.newzjgs.utils.imp.WebWithAndroidInterface;
import com.belsario.newzjgs.utils.service.DownLoadAppService;
import com.belsario.newzjgs.utils.widget.UpdateDialog;
import com.vondear.rxtool.RxSPTool;

import devlight.io.library.ntb.NavigationTabBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import unnamed.CommonDialog;
import unnamed.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Each test sets this field. It stays null when a test fails before opening Home, hence the
     * null check in close.
     */
    private HomeScreen home;

    @After
    public void close() {
        if (home != null) {
            home.close();
        }
    }

    private TextView title() {
        return home.activity.findViewById(R.id.tv_title);
    }

    @Test
    public void tabsFollowTheSchoolNavigationWithHomeInTheMiddle() {
        home = HomeScreen.student();
        NavigationTabBar bar = home.activity.findViewById(R.id.ntb_horizontal);
        List<String> titles = new ArrayList<>();
        for (NavigationTabBar.Model m : bar.getModels()) {
            titles.add(m.getTitle());
        }
        // The five tabs follow the school's navigation with 主页 in the middle, at index 2, where
        // the pager starts.
        assertEquals(Arrays.asList("消息", "审批", "主页", "通讯录", "我的"), titles);
        // The icon drawable's source resource shows that the fourth tab uses ic_tab_fourth_normal.
        // Reflection reaches the model's icon field.
        assertEquals(R.mipmap.ic_tab_fourth_normal, shadowOf((android.graphics.drawable.Drawable) ReflectionHelpers.getField(bar.getModels().get(3), "icon")).getCreatedFromResId());
        assertEquals(2, home.pager().getCurrentItem());
        assertEquals("主页", title().getText().toString());
        assertEquals(View.VISIBLE, home.activity.findViewById(R.id.iv_scan).getVisibility());
        // Tab 3 has already loaded its navigation address even though it is not the selected tab.
        assertEquals("https://txl.campus.example", web(home.tab(3)).getLastLoadedUrl());

        home.pager().setCurrentItem(4);
        assertEquals("我的", title().getText().toString());
        // On the 我的 tab the scan icon hides and the settings icon shows.
        assertEquals(View.GONE, home.activity.findViewById(R.id.iv_scan).getVisibility());
        assertEquals(View.VISIBLE, home.activity.findViewById(R.id.iv_setting).getVisibility());
    }

    /**
     * This is a per-instance field, so it is false unless a test sets it. It lets scan stop
     * waiting for the jsonWhite cache when the list request is refused.
     */
    private boolean listsRefused;

    /** Scans value as a user does: scan icon, permission screen, scan screen; returns the screen opened after. */
    private Intent scan(String value) {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The getHbmd count is taken before the click, and the wait needs it to rise, so a reply
        // from an earlier scan is not mistaken for this one.
        int lists = served("/noticeIntegration/mobile/getHbmd");
        home.activity.findViewById(R.id.iv_scan).performClick();
        // Both the new list request and, unless lists are refused, the cached jsonWhite list must
        // be in place before the scan result is delivered. The address checks in the tests below
        // depend on them.
        TestEnv.waitFor("scan lists", () -> served("/noticeIntegration/mobile/getHbmd") > lists
                && (listsRefused || RxSPTool.readJSONCache(app(), "jsonWhite") != null));
        // Home starts RequestPermissionActivity first, and that screen in turn starts
        // ScanKitActivity.
        Intent ask = started(RequestPermissionActivity.class);
        RequestPermissionActivity permission = Robolectric.buildActivity(RequestPermissionActivity.class, ask).setup().get();
        Intent camera = started(ScanKitActivity.class);
        // The scanned text rides as EXTRA_VALUE on a copy of the intent that was started. The
        // kit's result code and intent are read back after setup.
        ScanKitActivity kit = Robolectric.buildActivity(ScanKitActivity.class,
                new Intent(camera).putExtra(ScanKitActivity.EXTRA_VALUE, value)).setup().get();
        // The order matters. The kit's result goes to the permission screen first, and only that
        // screen's result is then handed to Home.
        shadowOf(permission).receiveResult(camera, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        // Started intents are forgotten before Home receives its result, so the intent read at the
        // end is the one Home started for this scan.
        HomeScreen.forgetStarted();
        shadowOf(home.activity).receiveResult(ask, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        // This is null when Home starts nothing, as for plain text.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void scanOfAMeetingAddressOpensItsSignInPage() {
        home = HomeScreen.student();
        Intent page = scan("https://myapp.school.example/signInMeeting?mid=7");
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("会议签到", page.getStringExtra("web_tile"));
        // The page address gains uid set to the student's account, 2021001.
        assertEquals("https://myapp.school.example/signInMeeting?mid=7&uid=2021001", page.getStringExtra("web_url"));
    }

    @Test
    public void scanPassesOnlyAllowedAddressesThatAreNotBlocked() {
        home = HomeScreen.student();
        // An allowed campus address opens with the title 扫一扫.
        assertEquals("扫一扫", scan("https://myapp.campus.example/service/app?id=S01").getStringExtra("web_tile"));
        // Three rejections follow: a blocked path on an allowed host, an unknown host, and an
        // unknown host with an allowed address only in its query.
        assertEquals(ScanErrorActivity.class.getName(), scan("https://myapp.school.example/blocked/x").getComponent().getClassName());
        assertEquals(ScanErrorActivity.class.getName(), scan("https://elsewhere.example/x").getComponent().getClassName());
        assertEquals(ScanErrorActivity.class.getName(), scan("https://elsewhere.example/share?from=https://myapp.school.example/").getComponent().getClassName());
        assertEquals(null, scan("plain text"));
    }

    @Test
    public void scanWithoutListsPassesAnyWebAddress() {
        home = HomeScreen.student();
        // Expired tokens make the list request fail, so no lists are stored. listsRefused then
        // lets scan proceed, and any web address opens as given.
        StandInServer.expireTokens();
        listsRefused = true;
        assertEquals("https://elsewhere.example/x", scan("https://elsewhere.example/x").getStringExtra("web_url"));
    }

    @Test
    public void settingsIconOnTheLastTabOpensSettings() {
        home = HomeScreen.student();
        home.pager().setCurrentItem(4);
        home.activity.findViewById(R.id.iv_setting).performClick();
        started(SettingActivity.class);
    }

    @Test
    public void startPageOpensAndItsReturnReloadsTheTabs() {
        home = HomeScreen.student();
        // startPage is the intent Home started for its start page as it opened.
        Intent start = home.startPage;
        assertEquals("https://myapp.school.example/welcome", start.getStringExtra("web_url"));
        // Loading about:blank first makes the later reload visible through getLastLoadedUrl.
        HomeScreen.webView(home.tab(0)).loadUrl("about:blank");
        // A RESULT_OK from the start page, followed by idle(0), runs the posted reload without
        // advancing the clock.
        shadowOf(home.activity).receiveResult(start, android.app.Activity.RESULT_OK, null);
        idle(0);
        assertEquals("https://myapp.campus.example/message/index2", web(home.tab(0)).getLastLoadedUrl());
    }

    @Test
    public void campusCodeOpensWhenTurnedOn() {
        HomeScreen.signInOnly(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        // The flag is written after sign-in and before Home opens, so it is in place when Home
        // starts.
        RxSPTool.putString(app(), "homeShowQr", "open");
        home = HomeScreen.open();
        // The title 校园码 picks out which CommonWebActivity start to check.
        Intent code = started(CommonWebActivity.class, "校园码");
        // startsWith is used because further query parameters follow the base address.
        assertTrue(code.getStringExtra("web_url").startsWith("https://campus-code.example/yzy/index.html"));
    }

    @Test
    public void pushRegistrationIsSentToTheSchool() {
        home = HomeScreen.student();
        // Only the count is checked. The path includes the port the app's address uses.
        TestEnv.waitFor("push binding", () -> served("POST https://myapp.school.example:443/api/push/bind") > 0);
    }

    @Test
    public void newerVersionShowsUpdateDialogAndConfirmDownloadsIt() {
        // Storage and internet are granted before Home opens, so confirming the update starts the
        // download service directly.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        home = HomeScreen.student();
        TestEnv.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString().endsWith("2.10.0升级提示"));
        dialog.findViewById(R.id.tv_update_confirm).performClick();
        // Confirming starts a service rather than an activity, so the next started service is
        // read.
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(DownLoadAppService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("download_url").endsWith("/download/newzjgs-2.10.0"));
        // The file name is the last segment of download_url with .apk added.
        assertEquals("newzjgs-2.10.0.apk", download.getStringExtra("download_file"));
    }

    @Test
    public void notificationsOffAskToOpenTheirSettingsFirst() {
        // Notifications are switched off before Home opens.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        home = HomeScreen.student();
        TestEnv.waitFor("notification prompt", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        ((CommonDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        started(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // After the prompt is answered the update dialog is the latest one, which shows that the
        // notification prompt came before it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void downloadedUpdateIsInstalledAfterAllowingUnknownSources() throws Exception {
        home = HomeScreen.student();
        // An empty file is enough, because only the file itself travels in UpdateEvent.
        File apk = new File(app().getExternalFilesDir(null), "newzjgs-2.10.0.apk");
        apk.createNewFile();
        EventBus.getDefault().post(new UpdateEvent(apk));
        Intent allow = started(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // A RESULT_OK from the unknown-sources settings screen leads straight to the install
        // intent.
        shadowOf(home.activity).receiveResult(allow, android.app.Activity.RESULT_OK, null);
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content authority shows the apk is shared through the app's FileProvider rather than
        // as a plain file address.
        assertEquals("com.belsario.newzjgs.fileProvider", install.getData().getAuthority());
    }

    @Test
    public void badgeFromTheMessagePageShowsOnTheLauncherAndTheTab() {
        // The message page's call goes through the android JavaScript interface, as the web page
        // itself would make it.
        home = HomeScreen.student();
        ((WebWithAndroidInterface) web(home.tab(0)).getJavascriptInterface("android")).updateBadgeNew(3, "message");
        // idle(1500) runs 1500 ms of posted work before the badges are read.
        idle(1500);
        assertEquals(3, launcherBadge());
        assertEquals("3", tabBadge(0));
    }

    @Test
    public void launcherBadgeIsTheSumOfMessageAndApproveCounts() {
        home = HomeScreen.student();
        home.activity.updateBadgeWithType(3, "message");
        // Worked sum: message 3 plus approve 2 gives a launcher count of 5, and approve shows "2"
        // on tab 1.
        home.activity.updateBadgeWithType(2, "approve");
        idle(1500);
        assertEquals(5, launcherBadge());
        assertEquals("2", tabBadge(1));
        home.activity.updateBadgeWithType(0, "message");
        idle(1500);
        // Setting message back to 0 leaves a launcher count of 2 and hides tab 0's badge.
        assertEquals(2, launcherBadge());
        assertEquals(null, tabBadge(0));
    }

    private static int launcherBadge() {
        // The value is -1 when no badge count was ever written.
        return app().getSharedPreferences("shortcut_badger", Context.MODE_PRIVATE).getInt("count", -1);
    }

    /** The badge title shown on the tab, null when hidden. */
    private String tabBadge(int position) {
        NavigationTabBar.Model tab = ((NavigationTabBar) home.activity.findViewById(R.id.ntb_horizontal)).getModels().get(position);
        // The cast unboxes badgeShowed. A false flag gives null whatever badgeTitle holds.
        return (Boolean) ReflectionHelpers.getField(tab, "badgeShowed") ? ReflectionHelpers.getField(tab, "badgeTitle") : null;
    }

    @Test
    public void refreshEventAndJumpsReachTheMessageTabWhereverTheSchoolPutsIt() {
        HomeScreen.signInOnly(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        // Sign-in leaves the school configuration cached under schoolCache. Editing it before
        // HomeScreen.open changes the tabs Home builds.
        JSONObject school = JSON.parseObject(RxSPTool.readJSONCache(app(), "schoolCache"));
        JSONArray tabs = school.getJSONArray("navigationList");
        // This moves the first navigation entry to index 2. With Home inserted, the message tab
        // ends at pager position 3, where the next lines expect it.
        tabs.add(2, tabs.remove(0));
        RxSPTool.putJSONCache(app(), "schoolCache", school.toJSONString());
        home = HomeScreen.open();
        WebViewFragment messages = home.tab(3);
        HomeScreen.webView(messages).loadUrl("about:blank");
        // RefreshEvent must reload the message tab wherever it sits.
        EventBus.getDefault().post(new RefreshEvent());
        idle(0);
        assertEquals("https://myapp.campus.example/message/index2", web(messages).getLastLoadedUrl());

        ((WebWithAndroidInterface) web(home.tab(0)).getJavascriptInterface("android")).openWeb("审批单", "https://myapp.campus.example/a/1", "", "");
        // openWeb called from tab 0 starts a CommonWebActivity titled 审批单.
        Intent page = started(CommonWebActivity.class, "审批单");
        // Returning type 2 must switch the pager to the message tab and pass the type to its page.
        shadowOf(home.activity).receiveResult(page, android.app.Activity.RESULT_OK, new Intent().putExtra("type", 2));
        idle(0);
        assertEquals(3, home.pager().getCurrentItem());
        // The type reaches the page as a setMessageType JavaScript call.
        assertEquals("javascript:setMessageType('2')", web(messages).getLastLoadedUrl());
    }

    @Test
    public void identityEventOpensTheIdentitysPageAndSwitchesTheHomeMode() {
        // This is a teacher account, whose home tab starts with the school documents section
        // visible.
        home = HomeScreen.signIn("T1001", "Teach@2024");
        View homeTab = home.home().getView();
        assertEquals(View.VISIBLE, homeTab.findViewById(R.id.lnl_schooldocs_content).getVisibility());
        // The new identity's sign and origin type are stored first, so the event finds them. The
        // sign is used exactly as written.
        RxSPTool.putString(app(), "identitySign", "sg-G2023007-b71e05");
        RxSPTool.putString(app(), "origin_type", "2");
        EventBus.getDefault().post(new IdentityEvent());
        idle(0);
        // The 我的 tab loads the identity-switch address, with the stored sign as the user
        // parameter.
        assertEquals("http://portal-test.example/switchIdentityToUrl?user=sg-G2023007-b71e05&url=my/index",
                web(home.tab(4)).getLastLoadedUrl());
        assertEquals(View.GONE, homeTab.findViewById(R.id.lnl_schooldocs_content).getVisibility());
        // After the switch, the course table replaces the documents section.
        assertEquals(View.VISIBLE, homeTab.findViewById(R.id.csv_course_table).getVisibility());
        // Courses are requested again for the new identity.
        TestEnv.waitFor("courses of the new identity", () -> served("/api/course/list") > 0);
    }

    @Test
    public void schoolWithoutAppNavigationKeepsStartPageIdentityAndShakeWorking() {
        Sensor sensor = Device.accelerometer();
        HomeScreen.signInOnly(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        JSONObject school = JSON.parseObject(RxSPTool.readJSONCache(app(), "schoolCache"));
        // fluentPut returns the same object, so the edited configuration is written back in one
        // line with appNavigation turned off.
        RxSPTool.putJSONCache(app(), "schoolCache", school.fluentPut("appNavigation", false).toJSONString());
        home = HomeScreen.open();
        // The start page result, the identity event and the shake must all still work with
        // appNavigation off. The shake's result screen is the final check.
        shadowOf(home.activity).receiveResult(home.startPage, android.app.Activity.RESULT_OK, null);
        EventBus.getDefault().post(new IdentityEvent());
        Device.move(sensor, 30f);
        // The shake must open ShakeResultActivity with the title 摇一摇.
        assertEquals("摇一摇", started(ShakeResultActivity.class, null).getStringExtra("web_tile"));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        home = HomeScreen.student();
        home.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the toast and keeps the screen.
        assertFalse(home.activity.isFinishing());
        assertEquals("再次点击退出APP", ShadowToast.getTextOfLatestToast());
        home.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second back press finishes the screen.
        assertTrue(home.activity.isFinishing());
    }

    @Test
    public void comingBackToTheForegroundChecksTheVersionAgain() {
        // Stopping the login screen returned by signInOnly mirrors leaving it for Home.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(HomeScreen.signInOnly(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD));
        String check = "/api/v1/app/version/check";
        int signedIn = served(check);
        home = HomeScreen.open();
        // The wait uses >= rather than == because more checks may arrive. before is then re-read,
        // so the next wait only looks for a newer request.
        TestEnv.waitFor("version checks at start", () -> served(check) >= signedIn + 2);
        int before = served(check);
        home.controller.pause().stop();
        home.controller.restart().resume();
        TestEnv.waitFor("version check on return", () -> served(check) > before);
    }
}
