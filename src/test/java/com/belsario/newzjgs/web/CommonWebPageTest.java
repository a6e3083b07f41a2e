/*
 * Tests how CommonWebActivity loads and steers its WebView: the address and title taken from
 * intent extras or a push payload, the mobileSecret header on in-page navigation, where links of
 * other kinds go, what load errors show, back handling, read marks sent to the server, and the
 * brightness and offline handling of the campus code page. Most tests call the shadowed
 * WebViewClient and WebChromeClient callbacks by hand and read the last loaded address and headers
 * back from the shadow. Server calls are checked against the request list of StandInServer.
 */
package com.belsario.newzjgs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.model.entity.RefreshEvent;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.HomeActivity;
import com.belsario.newzjgs.mvp.ui.activity.ShowQrcodeActivity;
import com.belsario.newzjgs.standin.StandInServer;
import com.belsario.newzjgs.utils.AESEncrypt;
import com.belsario.newzjgs.utils.widget.WebViewRefresh;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AesGcmCrypto;

@RunWith(RobolectricTestRunner.class)
public class CommonWebPageTest {

    private static final String URL = "https://myapp.school.example/app/index";

    private static CommonWebActivity open(String title) {
        return Web.open(CommonWebActivity.class, Web.page(CommonWebActivity.class, title, URL));
    }

    /**
     * Only requests logged at index from or later count, so calls made before the mark can't
     * satisfy the check; the path is matched as a substring of the list's text.
     */
    private static boolean served(int from, String path) {
        List<String> calls = StandInServer.requests();
        return calls.subList(from, calls.size()).toString().contains(path);
    }

    /**
     * Clicks every ImageButton in the toolbar, which reaches the toolbar's navigation button
     * without needing an id.
     */
    private static void clickNavigation(CommonWebActivity a) {
        ViewGroup toolbar = a.findViewById(R.id.top_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Sends both the down and the up event, as a real key press does.
     */
    private static void pressBack(CommonWebActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void opensThePageOfItsExtrasWithTheTabAndTitle() {
        CommonWebActivity a = Web.open(CommonWebActivity.class,
                Web.page(CommonWebActivity.class, "通知", URL).putExtra("web_tab", "2").putExtra("web_color", "#3366FF"));
        // web_tab is appended as a tab query parameter: tab 2 gives URL + "?tab=2".
        assertEquals(URL + "?tab=2", Web.shadow(a).getLastLoadedUrl());
        assertEquals("通知", ((TextView) a.findViewById(R.id.web_title)).getText().toString());
    }

    @Test
    public void anEmptyUrlClosesTheScreenWithoutLoading() {
        CommonWebActivity a = Web.open(CommonWebActivity.class, Web.page(CommonWebActivity.class, "通知", ""));
        assertTrue(a.isFinishing());
        // No container_web view exists, so the layout was never set before the screen finished.
        assertNull(a.findViewById(R.id.container_web));
    }

    @Test
    public void eachNavigationCarriesTheMobileSecretOfTheSignedInUser() throws Exception {
        Web.signIn();
        WebView v = Web.view(open("通知"));
        // Returning true means the page handled the link itself by loading it with extra headers.
        assertTrue(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, URL + "/next"));
        assertEquals(URL + "/next", shadowOf(v).getLastLoadedUrl());
        String secret = shadowOf(v).getLastAdditionalHttpHeaders().get("mobileSecret");
        // The private key field of the AESEncrypt instance is read by reflection so the header can
        // be decrypted here.
        Field key = AESEncrypt.class.getDeclaredField("key");
        key.setAccessible(true);
        // Worked: the plain text is the student's id, a comma and today's date as yyyyMMdd.
        assertEquals(TestEnv.STUDENT + "," + new SimpleDateFormat("yyyyMMdd").format(new Date()),
                AesGcmCrypto.decrypt(secret, (byte[]) key.get(AESEncrypt.getInstance())));
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserWhileTheSchoolsSignInStaysInThePage() {
        Web.signIn();
        CommonWebActivity a = open("通知");
        WebView v = Web.view(a);
        assertTrue(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "https://www.example.org/news"));
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/news", browser.getDataString());
        assertEquals(URL, shadowOf(v).getLastLoadedUrl());
        // A sign-in address on another host stays in the page and still gets the header, unlike
        // the outside news link.
        String cas = "https://uia.school.example/cas/login?service=" + URL;
        assertTrue(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, cas));
        assertEquals(cas, shadowOf(v).getLastLoadedUrl());
        assertTrue(shadowOf(v).getLastAdditionalHttpHeaders().containsKey("mobileSecret"));
    }

    @Test
    public void telGoesToTheDialerAndAlipayWithoutTheAppOffersTheInstall() {
        CommonWebActivity a = open("缴费");
        WebView v = Web.view(a);
        assertTrue(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "tel:057112345"));
        assertEquals("tel:057112345", shadowOf(a).getNextStartedActivity().getDataString());
        // From here starting an intent that no installed app resolves fails, so the alipays link
        // finds no app to open.
        shadowOf(Web.app()).checkActivities(true);
        assertTrue(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "alipays://platformapi/startapp"));
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("未检测到支付宝客户端，请安装后重试。", shadowOf(offer).getMessage().toString());
        // The page is still on URL after both special links.
        assertEquals(URL, shadowOf(v).getLastLoadedUrl());
    }

    @Test
    public void aLoadErrorShowsTheErrorPageExceptOnTheGrowthPage() {
        WebView v = Web.view(open("通知"));
        // The proxy answers getUrl with the favicon address and false for every other method, so
        // isForMainFrame is false and the request counts as a sub-resource.
        WebResourceRequest favicon = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(URL + "/favicon.ico") : false);
        shadowOf(v).getWebViewClient().onReceivedError(v, favicon, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_FILE_NOT_FOUND;
            }

            public CharSequence getDescription() {
                return "not found";
            }
        });
        // An error on a sub-resource leaves the page in place.
        assertEquals(URL, shadowOf(v).getLastLoadedUrl());
        // The older callback with code -2, WebViewClient.ERROR_HOST_LOOKUP, is a page-level error
        // and swaps in the bundled error page.
        shadowOf(v).getWebViewClient().onReceivedError(v, -2, "offline", URL);
        assertEquals("file:///android_asset/error.html", shadowOf(v).getLastLoadedUrl());
        WebView growth = Web.view(open("鸿云成长"));
        // The page opened with the title 鸿云成长 keeps its address on the same error.
        shadowOf(growth).getWebViewClient().onReceivedError(growth, -2, "offline", URL);
        assertEquals(URL, shadowOf(growth).getLastLoadedUrl());
    }

    @Test
    public void progressShowsWhileLoadingAndPullingReloads() {
        CommonWebActivity a = open("通知");
        WebView v = Web.view(a);
        ProgressBar bar = a.findViewById(R.id.progressBar);
        shadowOf(v).getWebChromeClient().onProgressChanged(v, 40);
        // A reported progress of 40 reaches the bar and makes it visible.
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((WebViewRefresh) a.findViewById(R.id.webview_refresh)).autoRefresh();
        // The pull refresh reloads after the call returns, so the test waits for exactly one
        // reload.
        TestEnv.waitFor("the reload", () -> shadowOf(v).getReloadInvocations() == 1);
    }

    @Test
    public void backGoesBackInThePageBeforeClosingTheScreen() {
        CommonWebActivity a = open("通知");
        Web.shadow(a).setCanGoBack(true);
        pressBack(a);
        clickNavigation(a);
        // While the page can go back, both the back key and the toolbar navigation call goBack,
        // two calls in all, and the screen stays open.
        assertEquals(2, Web.shadow(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        Web.shadow(a).setCanGoBack(false);
        pressBack(a);
        assertTrue(a.isFinishing());
        // With no page history, back closes the screen with RESULT_OK.
        assertEquals(CommonWebActivity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aPushMessageOpensItsPageAndClosingReturnsHome() {
        Web.signIn();
        String detail = "https://myapp.school.example/message/detail?id=m1003";
        // The push payload carries the title in n_title and the address in n_extras.url; msg_id
        // and id are not checked here.
        Intent push = new Intent(Web.app(), CommonWebActivity.class).putExtra("JMessageExtra",
                "{\"msg_id\":\"9\",\"n_title\":\"请假申请已批准\",\"n_extras\":{\"id\":\"m1003\",\"url\":\"" + detail + "\"}}");
        // Marks the request log so only calls made by this screen count.
        int from = StandInServer.requests().size();
        CommonWebActivity a = Web.open(CommonWebActivity.class, push);
        assertEquals(detail, Web.shadow(a).getLastLoadedUrl());
        assertEquals("请假申请已批准", ((TextView) a.findViewById(R.id.web_title)).getText().toString());
        TestEnv.waitFor("the read mark", () -> served(from, "/api/mymessage/updateStatus"));
        a.findViewById(R.id.container_back).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK on the home intent means closing a pushed page starts home in a
        // cleared task instead of returning to what was underneath.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * Public, with a public handler, so the EventBus library can find and call it by reflection;
     * it records each RefreshEvent.
     */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscriber
        public void onRefresh(RefreshEvent e) {
            got.add(e);
        }
    }

    @Test
    public void aMessagePageMarksItReadAndAsksForARefresh() {
        Web.signIn();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            int from = StandInServer.requests().size();
            Web.open(CommonWebActivity.class, Web.page(CommonWebActivity.class, "通知", URL).putExtra("web_msg_id", "x2002"));
            // Checked right after open with no wait, because the refresh event is posted while the
            // screen opens.
            assertEquals(1, events.got.size());
            // A page opened with web_msg_id sends read marks to two endpoints.
            TestEnv.waitFor("both read marks", () -> served(from, "/api/xzgy/updateStatus") && served(from, "/api/mymessage/updateStatus"));
        } finally {
            // Unregistered even on failure so the default bus does not keep this subscriber for
            // later tests.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void aNewIntentLoadsItsPage() {
        ActivityController<CommonWebActivity> c = Robolectric.buildActivity(CommonWebActivity.class,
                Web.page(CommonWebActivity.class, "通知", URL)).setup();
        CommonWebActivity a = c.get();
        // A new intent reloads the running screen with its own tab and title instead of creating
        // another screen.
        c.newIntent(Web.page(CommonWebActivity.class, "我的应用", URL + "/apps").putExtra("web_tab", "1"));
        assertEquals(URL + "/apps?tab=1", Web.shadow(a).getLastLoadedUrl());
        assertEquals("我的应用", ((TextView) a.findViewById(R.id.web_title)).getText().toString());
    }

    @Test
    public void theCampusCodeIsBrightAndOfflineShowsTheStoredCode() throws Exception {
        ContentResolver cr = Web.app().getContentResolver();
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 90);
        ActivityController<CommonWebActivity> c = Robolectric.buildActivity(CommonWebActivity.class,
                Web.page(CommonWebActivity.class, "校园码", URL)).setup();
        // While the campus code page is open the system brightness is raised to the maximum of
        // 255, and destroying the screen restores the 90 stored before.
        assertEquals(255, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        c.pause().stop().destroy();
        assertEquals(90, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        ConnectivityManager cm = (ConnectivityManager) Web.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next campus code page hands over to ShowQrcodeActivity and
        // closes itself.
        shadowOf(cm).setActiveNetworkInfo(null);
        CommonWebActivity offline = open("校园码");
        assertEquals(ShowQrcodeActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }
}
