/*
 * Calls the "android" JavaScript interface of CommonWebActivity directly, as a page would, and
 * checks the screens, results, services and javascript: URLs that come out. Each getNext... call
 * consumes one recorded start, so the checks must follow the order of the calls. Calls back into
 * the page show up as the last URL loaded into the WebView, often only after the main looper is
 * idled.
 */
package com.belsario.newzjgs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;

import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.activity.SettingActivity;
import com.belsario.newzjgs.mvp.ui.activity.ShowQrcodeActivity;
import com.belsario.newzjgs.utils.imp.WebWithAndroidInterface;
import com.belsario.newzjgs.utils.service.DownLoadFileService;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.vondear.rxtool.RxSPTool;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    private static final String URL = "https://myapp.school.example/app/index";

    private static CommonWebActivity open() {
        return Web.open(CommonWebActivity.class, Web.page(CommonWebActivity.class, "服务", URL));
    }

    private static WebWithAndroidInterface bridge(Activity a) {
        // The interface is looked up by the name the screen registered it under.
        return (WebWithAndroidInterface) Web.shadow(a).getJavascriptInterface("android");
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pageCallsOpenTheRightScreens() {
        CommonWebActivity a = open();
        // openWeb passes the title and tab number on as web_tile and web_tab.
        bridge(a).openWeb("课表", URL + "/course", null, "3");
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("课表", web.getStringExtra("web_tile"));
        assertEquals("3", web.getStringExtra("web_tab"));
        // openWebWithFlag starts for a result and passes the collection id and share flag on.
        bridge(a).openWebWithFlag("报修", URL + "/fix", null, "i.png", "1", "1", "c9");
        Intent flagged = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("c9", flagged.getStringExtra("web_collection_id"));
        assertEquals("1", flagged.getStringExtra("web_share"));
        bridge(a).openWebWithRefresh("成绩", URL + "/score", null, null);
        Intent refresh = shadowOf(a).getNextStartedActivityForResult().intent;
        // Returning RESULT_OK from a screen opened by openWebWithRefresh makes the page reload
        // exactly once.
        shadowOf(a).receiveResult(refresh, Activity.RESULT_OK, null);
        assertEquals(1, Web.shadow(a).getReloadInvocations());
        bridge(a).addDesktop("图书馆", "lib.png", URL + "/lib", null, null);
        assertEquals("lib.png", shadowOf(a).getNextStartedActivity().getStringExtra("web_icon"));
        bridge(a).openSetting();
        assertEquals(SettingActivity.class.getName(), started(a));
        // jumpToOriginQr opens the QR screen and also finishes the current one.
        bridge(a).jumpToOriginQr();
        assertEquals(ShowQrcodeActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
        // A new screen is needed because the first one is already finishing; closeOrigin finishes
        // with RESULT_OK.
        CommonWebActivity b = open();
        bridge(b).closeOrigin();
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
    }

    @Test
    public void uploadUserNameHandsTheStoredUserToThePage() {
        // The stored userName is the value uploadUserName hands to demoInit.
        RxSPTool.putString(Web.app(), "userName", "2021001");
        CommonWebActivity a = open();
        bridge(a).uploadUserName();
        // The load runs only after the main looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:demoInit('2021001')", Web.shadow(a).getLastLoadedUrl());
    }

    @Test
    public void startLocationSendsThePlaceToThePage() {
        shadowOf(Web.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.3);
        here.setLongitude(120.1);
        here.setTime(System.currentTimeMillis());
        // A GPS fix with the current time is in place before the screen opens.
        shadowOf((LocationManager) Web.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        CommonWebActivity a = open();
        bridge(a).startLocation();
        // String.valueOf keeps the check from failing while no URL has been loaded yet.
        TestEnv.waitFor("the location", () -> String.valueOf(Web.shadow(a).getLastLoadedUrl()).startsWith("javascript:getCurrentLocation("));
        // The coordinate lists longitude first, then latitude: 120.1,30.3.
        assertTrue(Web.shadow(a).getLastLoadedUrl().contains("\"coordinate\":\"120.1,30.3\""));
    }

    @Test
    public void idScanHandsTheScannedValueToThePage() {
        shadowOf(Web.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        CommonWebActivity a = open();
        bridge(a).startIdScan();
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ScanKitActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is built from the request intent plus a value, so its own result code and
        // intent are what the web screen receives.
        ScanKitActivity scanner = Robolectric.buildActivity(ScanKitActivity.class,
                new Intent(scan).putExtra(ScanKitActivity.EXTRA_VALUE, "N:O'Neil;ID:330102200001011234")).setup().get();
        shadowOf(a).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The scanned value, apostrophe included, reaches the page unchanged inside double quotes.
        assertEquals("javascript:uploadScanId(\"N:O'Neil;ID:330102200001011234\")", Web.shadow(a).getLastLoadedUrl());
    }

    @Test
    public void gotoLoginEndsTheWebSessionAndOpensLogin() throws Exception {
        Web.signIn();
        String home = RxSPTool.getString(Web.app(), "homeUrl");
        HttpURLConnection web = (HttpURLConnection) new URL(home).openConnection();
        // Redirects are not followed, so the 302 and its session cookie can be read.
        web.setInstanceFollowRedirects(false);
        assertEquals(302, web.getResponseCode());
        // Only the name=value part of Set-Cookie is stored for the web screen's URL.
        String ticket = web.getHeaderField("Set-Cookie").split(";")[0];
        android.webkit.CookieManager.getInstance().setCookie(URL, ticket);
        CommonWebActivity a = open();
        bridge(a).gotoLogin();
        // gotoLogin clears hasLogin, opens LoginActivity and ends the server session, so the home
        // URL then answers 401.
        TestEnv.waitFor("sign-out", () -> !RxSPTool.getBoolean(Web.app(), "hasLogin"));
        assertEquals(LoginActivity.class.getName(), started(a));
        assertEquals(401, ((HttpURLConnection) new URL(home).openConnection()).getResponseCode());
    }

    @Test
    public void openAppLaunchesAnInstalledAppOrOffersTheDownload() throws InterruptedException {
        CommonWebActivity a = open();
        // Type "4" with an installed package, here the app itself, launches it through a
        // launcher-category intent.
        bridge(a).openAppOrSmallProgram("4", null, Web.app().getPackageName(), null, null);
        assertEquals(Intent.CATEGORY_LAUNCHER, shadowOf(a).getNextStartedActivity().getCategories().iterator().next());
        // The call for a missing app runs on its own thread, as bridge calls from a page do. It is
        // joined before idling, so the offer dialog it posts to the main thread exists when the
        // test looks for it.
        Thread page = new Thread(() -> bridge(a).openAppOrSmallProgram("4", "https://myapp.school.example/files/newzjgs-2.10.0.apk", "com.example.absent", "absent.apk", null));
        page.start();
        page.join();
        ShadowLooper.idleMainLooper();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the offer starts DownLoadFileService with the given file name.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(DownLoadFileService.class.getName(), service.getComponent().getClassName());
        assertEquals("absent.apk", service.getStringExtra("file_name"));
    }
}
