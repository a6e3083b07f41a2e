/*
 * Robolectric tests cover the web tabs of the home screen. Each test signs in through HomeScreen,
 * then drives the messages tab's WebView by calling its WebViewClient, WebChromeClient and the
 * page-script interface registered as "android" directly. It checks the URLs the shadow WebView
 * recorded, the activities or services the app started, and the values stored with RxSPTool. Tabs
 * are reached by pager position through HomeScreen, and the @After method closes whatever screen
 * the test opened.
 */
package com.belsario.newzjgs.home;

import static com.belsario.newzjgs.home.HomeScreen.app;
import static com.belsario.newzjgs.home.HomeScreen.idle;
import static com.belsario.newzjgs.home.HomeScreen.served;
import static com.belsario.newzjgs.home.HomeScreen.started;
import static com.belsario.newzjgs.home.HomeScreen.web;
import static com.belsario.newzjgs.home.HomeScreen.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.activity.SettingActivity;
import com.belsario.newzjgs.mvp.ui.activity.ShowQrcodeActivity;
import com.belsario.newzjgs.utils.imp.WebWithAndroidInterface;
import com.belsario.newzjgs.utils.service.DownLoadFileService;
import com.belsario.newzjgs.utils.widget.UpdateDialog;
import com.belsario.newzjgs.utils.widget.WebViewRefresh;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.vondear.rxtool.RxSPTool;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AesGcmCrypto;
import unnamed.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    /**
     * The URL tab 0 is expected to load. Tests also pass it as the page that finished or failed.
     */
    private static final String MESSAGES = "https://myapp.campus.example/message/index2";

    private HomeScreen home;

    @After
    public void close() {
        if (home != null) {
            home.close();
        }
    }

    private WebViewFragment messages() {
        return home.tab(0);
    }

    private WebWithAndroidInterface js() {
        // The object the fragment exposes to page scripts under the name "android"; the cast
        // assumes it is a WebWithAndroidInterface.
        return (WebWithAndroidInterface) web(messages()).getJavascriptInterface("android");
    }

    private WebViewClient client() {
        return web(messages()).getWebViewClient();
    }

    @Test
    public void tabsLoadTheirPagesAndKeepTheSignOnCookie() {
        HomeScreen.signInOnly(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        // The cookie is set in the X5 CookieManager before the screen opens, so it exists when the
        // tabs load. Its value must end up stored under iPlanetValue.
        com.tencent.smtt.sdk.CookieManager.getInstance().setCookie(MESSAGES, "iPlanetDirectoryPro=AQIC5wM2");
        home = HomeScreen.open();
        assertEquals(MESSAGES, web(home.tab(0)).getLastLoadedUrl());
        assertEquals("https://myapp.campus.example/my/index", web(home.tab(4)).getLastLoadedUrl());
        assertEquals("AQIC5wM2", RxSPTool.getString(app(), "iPlanetValue"));
    }

    @Test
    public void pullToRefreshReloadsThePageUntilItHasLoaded() {
        home = HomeScreen.student();
        // Loading about:blank first means a later load of MESSAGES proves that the refresh
        // reloaded the page.
        webView(messages()).loadUrl("about:blank");
        WebViewRefresh pull = messages().getView().findViewById(R.id.web_freshlayout);
        pull.autoRefresh();
        idle(1000);
        assertEquals(MESSAGES, web(messages()).getLastLoadedUrl());
        client().onPageFinished(webView(messages()), MESSAGES);
        // The refresh stays active until onPageFinished reports the load; only then does its state
        // return to None.
        assertEquals(RefreshState.None, pull.getState());
    }

    @Test
    public void linksOpenTheirAppsAndPagesCarryTheSignedUser() throws Exception {
        home = HomeScreen.student();
        // tel: and alipays: links must start outside activities. A link on the same host loads in
        // the tab, and a foreign host is handed to an activity while the tab stays on the detail
        // page.
        client().shouldOverrideUrlLoading(webView(messages()), "tel:10086");
        assertEquals(Uri.parse("tel:10086"), shadowOf(app()).getNextStartedActivity().getData());
        client().shouldOverrideUrlLoading(webView(messages()), "alipays://platformapi/startapp?appId=1");
        assertEquals("alipays", shadowOf(app()).getNextStartedActivity().getData().getScheme());
        String detail = "https://myapp.campus.example/message/detail?id=1";
        client().shouldOverrideUrlLoading(webView(messages()), detail);
        assertEquals(detail, web(messages()).getLastLoadedUrl());
        client().shouldOverrideUrlLoading(webView(messages()), "https://www.example.org/news");
        assertEquals("https://www.example.org/news", shadowOf(app()).getNextStartedActivity().getDataString());
        assertEquals(detail, web(messages()).getLastLoadedUrl());
        // The key is the SHA-256 of the package name, 32 bytes. The mobileSecret header of the
        // last load must decrypt to "2021001", a comma and today's date as yyyyMMdd.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(app().getPackageName().getBytes(StandardCharsets.UTF_8));
        assertEquals("2021001," + new SimpleDateFormat("yyyyMMdd").format(new Date()),
                AesGcmCrypto.decrypt(web(messages()).getLastAdditionalHttpHeaders().get("mobileSecret"), key));
    }

    @Test
    public void failedPageShowsTheErrorPage() {
        home = HomeScreen.student();
        // A dynamic proxy builds the request: getUrl returns the favicon URL and every other
        // method answers false, so the request reads as not for the main frame.
        WebResourceRequest favicon = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(MESSAGES + "/favicon.ico") : false);
        // An error for that sub-resource must not replace the page; the older error callback for
        // the page URL itself must load the bundled error.html.
        client().onReceivedError(webView(messages()), favicon, null);
        assertEquals(MESSAGES, web(messages()).getLastLoadedUrl());
        client().onReceivedError(webView(messages()), WebViewClient.ERROR_HOST_LOOKUP, "host lookup", MESSAGES);
        assertEquals("file:///android_asset/error.html", web(messages()).getLastLoadedUrl());
    }

    @Test
    public void aTabDetachedByThePagerShowsItsPageAgainWhenReattached() {
        home = HomeScreen.student();
        FragmentManager tabs = home.activity.getSupportFragmentManager();
        // Detaching and attaching destroys and recreates the fragment's view; commitNow runs each
        // step at once, so the reload is visible right away.
        tabs.beginTransaction().detach(messages()).commitNow();
        tabs.beginTransaction().attach(messages()).commitNow();
        assertEquals(MESSAGES, web(messages()).getLastLoadedUrl());
    }

    @Test
    public void pageAfterAnIdentitySwitchSaysSoAndReloadsTheOtherTabs() {
        home = HomeScreen.student();
        // The flag is set before a page finishes. Tab 1 shows about:blank first, so its later
        // approveList load proves the reload. The toast text and the flag cleared to "" are
        // checked after idle(0) runs the posted work.
        RxSPTool.putString(app(), "identityChange", "change");
        webView(home.tab(1)).loadUrl("about:blank");
        client().onPageFinished(webView(messages()), MESSAGES);
        idle(0);
        assertEquals("身份切换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", RxSPTool.getString(app(), "identityChange"));
        assertEquals("https://myapp.campus.example/message/approveList", web(home.tab(1)).getLastLoadedUrl());
    }

    @Test
    public void fileChooserOfAPageIsAnsweredWithThePickedFile() {
        // Storage and camera are granted before the screen opens, so no permission request comes
        // between the page's file request and the chooser.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        home = HomeScreen.student();
        Uri[][] answer = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> answer[0] = value;
        // Describes a single-file pick of images with capture off; createIntent gives the plain
        // GET_CONTENT intent.
        web(messages()).getWebChromeClient().onShowFileChooser(webView(messages()), callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        idle(0);
        // The app starts its pick as an ACTION_CHOOSER. Delivering RESULT_OK with one Uri must
        // pass exactly that Uri to the page's callback, in a one-element array.
        Intent chooser = started(Intent.ACTION_CHOOSER);
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(home.activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answer[0]);
    }

    @Test
    public void jsPageOpenersStartTheirScreens() {
        home = HomeScreen.student();
        // Each script call must start its screen with the expected extras. APPShare sets web_share
        // "1", and addDesktop passes the icon and a web_tab of "2".
        js().APPShare();
        Intent share = started(CommonWebActivity.class, "APP分享");
        assertEquals("https://portal.example:6643/public/pkg/download/AE79A745A3C1779DE0538713470A4D9F", share.getStringExtra("web_url"));
        assertEquals("1", share.getStringExtra("web_share"));
        js().addDesktop("校历", "https://myapp.school.example/static/icon/calendar.png", "https://myapp.school.example/links/calendar", "1", "2");
        Intent desk = started(CommonWebActivity.class, "校历");
        assertEquals("https://myapp.school.example/links/calendar", desk.getStringExtra("web_url"));
        assertEquals("https://myapp.school.example/static/icon/calendar.png", desk.getStringExtra("web_icon"));
        assertEquals("2", desk.getStringExtra("web_tab"));
        js().openWebWithFlag("公告", "https://myapp.school.example/news/detail?id=n0101", "", "icon.png", "1", "0", "");
        assertEquals("1", started(CommonWebActivity.class, "公告").getStringExtra("web_share"));
        js().openSetting();
        started(SettingActivity.class);
        js().showQrCode("2021001", "#1E88E5");
        assertEquals("2021001", started(ShowQrcodeActivity.class).getStringExtra("user_name"));
    }

    @Test
    public void jsAddPressPinsAShortcutToThePage() {
        home = HomeScreen.student();
        // The icon fetch is asynchronous, hence the wait. The pinned shortcut must carry the title
        // as its label and the page URL in its intent, and the server must have served the icon.
        js().addPress("成绩查询", "https://myapp.school.example/static/icon/score.png", "https://myapp.school.example/service/app?id=S01");
        ShortcutManager shortcuts = (ShortcutManager) app().getSystemService(Context.SHORTCUT_SERVICE);
        TestEnv.waitFor("pinned shortcut", () -> !shortcuts.getPinnedShortcuts().isEmpty());
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("成绩查询", pinned.getShortLabel().toString());
        assertEquals("https://myapp.school.example/service/app?id=S01", pinned.getIntent().getStringExtra("web_url"));
        assertTrue(served("/static/icon/score.png") > 0);
    }

    @Test
    public void jsCheckVersionAsksTheServerAgain() {
        home = HomeScreen.student();
        String check = "/api/v1/app/version/check";
        // A version check runs at start and shows an UpdateDialog. Dismissing it lets the second
        // check prove itself with a newly shown dialog and one more call.
        TestEnv.waitFor("version check at start", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        ShadowDialog.getLatestDialog().dismiss();
        int before = served(check);
        js().checkVersion();
        TestEnv.waitFor("version check again", () -> served(check) > before && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void jsExitLoginSignsOutAndClearsTheHomeCaches() {
        home = HomeScreen.student();
        // Waits for the course cache first, so its removal by exitLogin can be seen.
        TestEnv.waitFor("courses cached", () -> RxSPTool.readJSONCache(app(), "course") != null);
        js().exitLogin();
        started(LoginActivity.class);
        assertFalse(RxSPTool.getBoolean(app(), "hasLogin"));
        assertEquals(null, RxSPTool.readJSONCache(app(), "course"));
        assertEquals("0", RxSPTool.getString(app(), "origin_type"));
    }

    @Test
    public void jsGotoLoginOpensTheLoginScreen() {
        home = HomeScreen.student();
        js().gotoLogin();
        started(LoginActivity.class);
        assertFalse(RxSPTool.getBoolean(app(), "hasLogin"));
    }

    @Test
    public void jsOpenAppThatIsMissingOffersToDownloadIt() throws InterruptedException {
        home = HomeScreen.student();
        WebWithAndroidInterface js = js();
        // Runs the call on its own thread, as a page script would call it off the main thread.
        // join() then idle(0) shows the dialog the call posts to the main looper.
        Thread page = new Thread(() -> js.openAppOrSmallProgram("4", "https://myapp.school.example/files/app.apk", "com.example.notinstalled", "app.apk", ""));
        page.start();
        page.join();
        idle(0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming the dialog must start DownLoadFileService with the file URL and file name
        // from the call.
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(DownLoadFileService.class.getName(), download.getComponent().getClassName());
        assertEquals("https://myapp.school.example/files/app.apk", download.getStringExtra("download_url"));
        assertEquals("app.apk", download.getStringExtra("file_name"));
    }

    @Test
    public void jsOpenWebFlagAndRefreshReloadsThisPageOnReturn() {
        home = HomeScreen.student();
        js().openWebFlagAndRefresh("公告", "https://myapp.school.example/news/detail?id=n0101", "1", "icon.png", "1", "1", "c9");
        Intent page = started(CommonWebActivity.class, "公告");
        assertEquals("c9", page.getStringExtra("web_collection_id"));
        assertEquals("1", page.getStringExtra("web_tab"));
        // Returning RESULT_OK from the page opened this way must reload the messages tab exactly
        // once.
        shadowOf(home.activity).receiveResult(page, Activity.RESULT_OK, null);
        assertEquals(1, web(messages()).getReloadInvocations());
    }

    @Test
    public void jsUploadUserNameHandsTheUserToThePage() {
        home = HomeScreen.student();
        js().uploadUserName();
        // The call posts its work to the main looper, so idle(0) is needed before the tab shows
        // the javascript: URL calling demoInit with the user's number.
        idle(0);
        assertEquals("javascript:demoInit('2021001')", web(messages()).getLastLoadedUrl());
    }
}
