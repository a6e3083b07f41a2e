/*
 * Hosts a Tencent X5 WebView that loads the URL passed in the fragment arguments and registers the
 * fragment itself as a script bridge named "android". Through that bridge, pages can open more web
 * screens, log out, add home-screen shortcuts, launch other apps or WeChat mini programs, update
 * badges and show a QR code. onViewCreated builds the view and sets up two clients. The chrome
 * client handles progress and passes file choosers to FileChooserCallback. The page client sends
 * tel, Alipay, WeChat pay and foreign links to outside apps, and reloads every other link itself
 * with an encrypted mobileSecret header. Shortcut creation takes two steps: addPress stores the
 * data and starts a thread that downloads the icon, then the main-thread handler picks the pinned
 * or legacy shortcut API by SDK level. Host screens connect through setter callbacks, and several
 * bridge and client methods call those callbacks without a null check, so the callbacks must be
 * set before pages use those methods.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jess.arms.base.BaseFragment;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.activity.SettingActivity;
import com.belsario.newzjgs.mvp.ui.activity.ShowQrcodeActivity;
import com.belsario.newzjgs.utils.AESEncrypt;
import com.belsario.newzjgs.utils.AppUtils;
import com.belsario.newzjgs.utils.broadcast.MyReceiver;
import com.belsario.newzjgs.utils.imp.BadgeUpdateCallback;
import com.belsario.newzjgs.utils.imp.JumpToServiceCallback;
import com.belsario.newzjgs.utils.imp.WebToHomeCallback;
import com.belsario.newzjgs.utils.imp.WebWithAndroidInterface;
import com.belsario.newzjgs.utils.service.DownLoadAppService;
import com.belsario.newzjgs.utils.service.DownLoadFileService;
import com.belsario.newzjgs.utils.shortcutbadger.ShortcutBadger;
import com.belsario.newzjgs.utils.widget.WebViewRefresh;
import com.belsario.newzjgs.utils.widget.X5WebView;
import com.jess.arms.di.component.AppComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vondear.rxtool.RxTimeTool;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxSPTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends BaseFragment implements WebWithAndroidInterface,DialogInterface.OnClickListener{

    /**
     * url comes from the arguments and is loaded on first display, on pull-to-refresh and by
     * reloadPage. title stays null until addPress sets it, and the shortcut code then uses it as
     * the label and as the web_tile extra.
     */
    private String title, url;
    private FrameLayout frameLayout;
    private X5WebView webView;
    private ProgressBar progressBar;
    /**
     * Written by addPress just before the icon thread starts. iconUrl is read on that thread, and
     * targetUrl is read later by the handler when the shortcut is built.
     */
    private String iconUrl, targetUrl;
    /**
     * Produces an eight-digit year, month, day stamp, so the account part of the mobileSecret
     * header is paired with the current day only, not the time of day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private BadgeUpdateCallback badgeUpdateCallback;
    private JumpToServiceCallback jumpToServiceCallback;
    private FileChooserCallback fileChooserCallback;
    private WebViewRefresh refreshLayout;
    private WebToHomeCallback webToHomeCallback;
    /**
     * Filled by openAppOrSmallProgram for types "4" and "5", then read by the download dialog
     * handlers when the user confirms. They therefore hold the values from the most recent call.
     */
    private String downloadUrl, downloadFileName;
    /**
     * Written by the icon loader thread and read on the main thread after the handler message
     * arrives. When it is null, both shortcut paths fall back to the bundled R.mipmap.ic_shortcut.
     */
    private Bitmap shortcutIcon;

    /**
     * Created without an explicit Looper, so it is bound to the thread that constructs the
     * fragment. Message 1 comes from the icon loader and means "build the shortcut now". Any other
     * value is ignored.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                createShortcutByVersion();
            }
        }
    };

    /**
     * One Runnable is reused for every addPress call, so the stream field below is shared across
     * runs and is not reset between them.
     */
    private Runnable iconLoader = new Runnable() {
        private InputStream is;

        @Override
        public void run() {
            try {
                // A malformed iconUrl throws MalformedURLException, which is an IOException, so it
                // lands in the catch below and the shortcut still gets made with whatever icon is
                // available.
                URL url = new URL(iconUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                // Only the connect phase has a three-second limit. No read timeout is set, so a
                // server that sends the body slowly keeps this thread waiting in readStream.
                conn.setConnectTimeout(3000);
                conn.setUseCaches(true);
                conn.connect();
                int state = conn.getResponseCode();
                // Only 200 or 201 lead to decoding. Any other status leaves shortcutIcon as it
                // was. decodeByteArray returns null for bytes it cannot decode, which selects the
                // fallback icon.
                if (state == HttpURLConnection.HTTP_OK || state == HttpURLConnection.HTTP_CREATED) {
                    is = conn.getInputStream();
                    byte[] data = readStream(is);
                    shortcutIcon = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Sent from finally, so the main thread always gets the go-ahead to create the
                // shortcut, whether the download succeeded, failed or threw.
                Message msg = new Message();
                msg.what = 1;
                messageHandler.sendMessage(msg);
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Copies the stream in 512-byte chunks until read returns -1, then closes both streams. For
     * example, a 1300-byte body is read as 512, 512 and 276 bytes. It takes ownership of the input
     * stream and closes it even though the caller closes it again.
     */
    private byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int read = 0;
        while ((read = is.read(buffer)) != -1) {
            bos.write(buffer, 0, read);
        }
        is.close();
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Set to true when the request-based shouldOverrideUrlLoading takes over a navigation, and
     * cleared in onPageStarted. While it is true, onPageFinished returns early and skips the
     * identity-change check.
     */
    private boolean redirecting;

    /**
     * Splits the header on ";", trims each part, and takes the first part that contains key
     * anywhere, cutting off key.length() characters from its start. For example, key
     * "iPlanetDirectoryPro=" with "a=1; iPlanetDirectoryPro=XYZ" returns "XYZ". A null cookie
     * string throws a NullPointerException, which is caught, so "" is returned. "" is also
     * returned when nothing matches.
     */
    private String getCookieValue(String key, String cookies) {
        String cookieValue = "";
        try {
            String[] cookieArr = cookies.split(";");
            for (String cookie : cookieArr) {
                String trimStr = cookie.trim();
                if (trimStr.contains(key)) {
                    cookieValue = trimStr.substring(key.length());
                    break;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return cookieValue;
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before the first loadUrl. The mixed-content call uses the android.webkit constant
     * and sits in a try, so a failure there does not stop the remaining settings.
     */
    private void configureWebSettings(WebView targetWebView) {
        WebSettings settings = targetWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        // Adds a fixed marker to the engine's default user agent, so servers can tell requests
        // from this app apart from a plain browser.
        settings.setUserAgentString(settings.getUserAgentString() + ";belsario");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        // Images start turned off. onPageFinished turns them back on, so the first page lays out
        // its text before any images load.
        settings.setLoadsImagesAutomatically(false);
        targetWebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NORMAL);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Puts the app cache under the activity's external cache directory, so this method needs
        // an attached activity.
        settings.setAppCachePath(getActivity().getExternalCacheDir().getAbsolutePath() + File.separator + "zfsoftweb");
    }

    /**
     * Logs the user out completely: clears the badge, cookies, login flags, token, identity,
     * profile strings and cached JSON, then starts LoginActivity and finishes every other
     * activity.
     */
    private void clearUserData() {
        ShortcutBadger.removeCount(getContext());
        CookieManager.getInstance().removeAllCookie();
        RxSPTool.putBoolean(getContext(), "hasLogin", false);
        RxSPTool.putBoolean(getContext(), "hasProtocol", false);
        RxSPTool.putString(getContext(), "zjgsuToken", "");
        RxSPTool.putString(getContext(), "identity", "");
        String originType = RxSPTool.getString(getContext(), "origin_type");
        RxSPTool.putString(getContext(), "userNick", "");
        RxSPTool.putString(getContext(), "userDepartment", "");
        RxSPTool.clearPreference(getContext(), "JSON_CACHE", "banner");
        RxSPTool.clearPreference(getContext(), "JSON_CACHE", "fwquery");
        RxSPTool.clearPreference(getContext(), "JSON_CACHE", "fwcommon");
        RxSPTool.clearPreference(getContext(), "JSON_CACHE", "fwhref");
        RxSPTool.clearPreference(getContext(), "JSON_CACHE", "fwmy");

        // Only "1" clears the eight news and school caches. Any other value, including a missing
        // one, clears only the course cache.
        if ("1".equals(originType)) {
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "newone");
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "newtwo");
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "newthree");
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "newfour");

            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "schoolone");
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "schooltwo");
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "schoolthree");
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "schoolfour");
        } else {
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "course");
        }
        RxSPTool.putString(getContext(), "origin_type", "0");
        RxActivityTool.startActivityAndFinishAll(getContext(), LoginActivity.class);
    }

    /**
     * The only shown way to give the fragment its arguments. initView expects the "url" entry and
     * keeps only that one in a field.
     */
    public static WebViewFragment newInstance(String url, String title, int index) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putInt("index", index);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pinned shortcuts need API 26 (O) and ShortcutManager. Older devices use the launcher
     * broadcast instead. Both take title and targetUrl from the last addPress call.
     */
    private void createShortcutByVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPinnedShortcut(getContext(), title, targetUrl);
        } else {
            createLegacyShortcut(getContext(), title, targetUrl);
        }
    }

    /**
     * Opens CommonWebActivity on a fixed download page, with web_share set to "1" and a fixed
     * title.
     */
    @Override
    @JavascriptInterface
    public void APPShare() {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", "APP分享");
        bundle.putString("web_url", "https://portal.example:6643/public/pkg/download/AE79A745A3C1779DE0538713470A4D9F");
        bundle.putString("web_share", "1");
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Closes the host activity, not just this fragment. It is not annotated, so page script cannot
     * call it through the bridge.
     */
    @Override
    public void GoBack() {
        getActivity().finish();
    }

    /**
     * shortcutId is also the visible label. addPress passes the page title for it, so two
     * shortcuts with the same title share one ID. When the launcher cannot pin shortcuts, only a
     * debug log line is written.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createPinnedShortcut(Context context, String shortcutId, String webUrl) {
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Intent actionIntent = new Intent(context, CommonWebActivity.class);
            actionIntent.setAction(Intent.ACTION_VIEW);
            actionIntent.putExtra("web_url", webUrl);
            actionIntent.putExtra("web_tile", title);
            Intent pinnedShortcutCallbackIntent = new Intent(context, MyReceiver.class);
            ShortcutInfo pinShortcutInfo = null;
            // Uses the downloaded bitmap when the loader got one, otherwise the bundled mipmap.
            // Both builders are identical apart from the icon.
            if (shortcutIcon != null) {
                pinShortcutInfo =
                        new ShortcutInfo.Builder(context, shortcutId)
                                .setIcon(Icon.createWithBitmap(shortcutIcon))
                                .setShortLabel(shortcutId)
                                .setIntent(actionIntent)
                                .build();
            } else {
                pinShortcutInfo =
                        new ShortcutInfo.Builder(context, shortcutId)
                                .setIcon(Icon.createWithResource(getContext(), R.mipmap.ic_shortcut))
                                .setShortLabel(shortcutId)
                                .setIntent(actionIntent)
                                .build();
            }

            // Request code 0 with FLAG_UPDATE_CURRENT means every pin request reuses one
            // PendingIntent to MyReceiver, which the system fires after the user accepts the pin.
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            shortcutManager.requestPinShortcut(pinShortcutInfo, shortcutCallbackIntent.getIntentSender());

        } else {
            Log.d("----", "addShortCut: 不支持");
        }
    }

    /**
     * Used for pre-O devices. It sends the launcher install-shortcut broadcast, and whether an
     * icon appears depends on the launcher handling that action.
     */
    public void createLegacyShortcut(Context context, String shortcutName, String webUrl) {
        // Step 1. Create the install-shortcut broadcast intent
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Step 2. Setup Shortcut Name
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        // Step 3. Setup Shortcut Icon

        if (shortcutIcon != null) {
            // Passing the bitmap as an extra means the whole image goes into the broadcast.
            // Without one, a resource reference is sent instead.
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortcutIcon);
        } else {
            Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(context,
                    R.mipmap.ic_shortcut);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);

        }
        // Step 4. Setup target
        //根据快捷方式对应的设置跳转到相应的目标页面
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Carries the same web_url and web_tile extras as the pinned path, so CommonWebActivity
        // opens the page the same way from either kind of shortcut.
        intent.putExtra("web_url", webUrl);
        intent.putExtra("web_tile", title);
        intent.setClass(context, CommonWebActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // Step 5. Sendbroadcast
        getActivity().sendBroadcast(shortcutIntent);
    }

    /**
     * Always goes back to the URL from the arguments, not the page currently shown. Posting to the
     * view runs the load on the view's thread whoever calls this. After onDestroy webView is null,
     * and the call does nothing.
     */
    public void reloadPage() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    /**
     * Same posting and null rule as reloadPage, but loads the given URL. The lambda captures
     * loadUrl, so it must stay effectively final.
     */
    public void loadUrlInView(String loadUrl) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(loadUrl);
                }
            });
        }
    }

    public void setBadgeUpdateCallback(BadgeUpdateCallback badgeUpdateCallback) {
        this.badgeUpdateCallback = badgeUpdateCallback;
    }

    public void setJumpToServiceCallback(JumpToServiceCallback jumpToServiceCallback) {
        this.jumpToServiceCallback = jumpToServiceCallback;
    }

    /**
     * Runs a page function through a javascript: URL. For example, type 3 produces
     * "javascript:setMessageType('3')". The page must define setMessageType, or the call does
     * nothing.
     */
    public void sendMessageType(int type) {
        final String noticeType = "javascript:setMessageType(" + "'" + String.valueOf(type) + "')";
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(noticeType);
                }
            });
        }
    }

    /**
     * A null argument is ignored and the earlier callback is kept. The chrome client calls this
     * callback without a null check, so one must be set before a page opens a file input.
     */
    public void setFileChooserCallback(FileChooserCallback fileChooserCallback) {
        if (fileChooserCallback != null) {
            this.fileChooserCallback = fileChooserCallback;
        }
    }

    @Override
    public void jumpToOriginQr() {
    }

    @Override
    public void closeOriginWithMsg(String msg) {
    }

    @Override
    @JavascriptInterface
    public void reLogin() {
    }

    @Override
    @JavascriptInterface
    public void startIdScan() {
    }

    @Override
    @JavascriptInterface
    public void closeOrigin() {
    }

    @Override
    public void startLocation() {
    }

    public void setWebToHomeCallback(WebToHomeCallback webToHomeCallback) {
        this.webToHomeCallback = webToHomeCallback;
    }

    /**
     * Despite its name, creates no shortcut. It opens CommonWebActivity with the title, URL and
     * icon, and adds the tab only when it is non-empty.
     */
    @Override
    @JavascriptInterface
    public void addDesktop(String title, String icon, String url, String share, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        bundle.putString("web_icon", icon);
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Stores the three values before starting a new thread with the shared iconLoader, so the
     * loader and the later handler message read this call's values. A second call made before the
     * first finishes overwrites them for both.
     */
    @Override
    @JavascriptInterface
    public void addPress(String title, String icon, String url) {
        this.title = title;
        this.iconUrl = icon;
        this.targetUrl = url;
        new Thread(iconLoader).start();
    }

    /**
     * Does nothing until the host has called setWebToHomeCallback.
     */
    @Override
    @JavascriptInterface
    public void checkVersion() {
        if (webToHomeCallback != null) {
            webToHomeCallback.checkVersionOnHome();
        }
    }

    /**
     * Does the full logout in clearUserData, including clearing the caches and the activity stack.
     */
    @Override
    @JavascriptInterface
    public void exitLogin() {
        clearUserData();
    }

    /**
     * A lighter logout than clearUserData: it clears the badge, cookies and the two login flags,
     * but keeps the token, identity, profile strings and JSON caches, then restarts at
     * LoginActivity.
     */
    @Override
    @JavascriptInterface
    public void gotoLogin() {
        ShortcutBadger.removeCount(getActivity());
        CookieManager.getInstance().removeAllCookie();
        RxSPTool.putBoolean(getActivity(), "hasLogin", false);
        RxSPTool.putBoolean(getActivity(), "hasProtocol", false);
        RxSPTool.getString(getActivity(), "visitorUrl");
        RxActivityTool.startActivityAndFinishAll(getActivity(), LoginActivity.class);
    }

    /**
     * Not annotated, so only Java code reaches it. It does nothing when no JumpToServiceCallback
     * is set.
     */
    @Override
    public void jumpToService(int type) {
        if (jumpToServiceCallback != null) {
            jumpToServiceCallback.jumpToService(type);
        }
    }

    /**
     * Request code 10010 comes from the openWeb...Refresh and openWebWithFlagT bridges and reloads
     * the current page. Request code 1314 comes from openWeb and forwards the "type" extra, which
     * defaults to 0. A result other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload() repeats whatever page is now shown, unlike reloadPage, which goes back to the
        // argument URL.
        if (resultCode == Activity.RESULT_OK && 10010 == requestCode) {
            webView.reload();
        } else if (resultCode == Activity.RESULT_OK && 1314 == requestCode) {
            if (jumpToServiceCallback != null && data != null) {
                int serviceType = data.getIntExtra("type", 0);
                jumpToServiceCallback.jumpToService(serviceType);
            }
        }
    }

    /**
     * Handles dialogs that use the fragment itself as their listener. Only the positive button
     * acts. Missing or empty download fields show a failure toast. Otherwise DownLoadAppService
     * starts with download_id 10.
     */
    @Override
    public void onClick(DialogInterface dialog, int button) {
        if (button==DialogInterface.BUTTON_POSITIVE){
            String path = downloadUrl;
            String name = downloadFileName;
            if (path == null || name == null || path.equals("") || name.equals("")) {
                ToastUtils.showToast("应用获取失败");
            } else {
                ToastUtils.showToast("下载中");
                Intent intent = new Intent(getActivity(), DownLoadAppService.class);
                Bundle bundle = new Bundle();
                bundle.putString("download_url", downloadUrl);
                bundle.putInt("download_id", 10);
                bundle.putString("download_file", downloadFileName);
                intent.putExtras(bundle);
                getActivity().startService(intent);
            }
        }
    }

    /**
     * Stops loading and detaches the client before destroy(), so late page callbacks do not reach
     * this fragment. Setting webView to null turns the post-based helpers into no-ops. Catching
     * Throwable makes sure super.onDestroy runs even if teardown fails.
     */
    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                webView.setWebViewClient(null);
                webView.destroy();
                webView = null;
                CookieSyncManager.getInstance().stopSync();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    /**
     * The refresh listener is set again on every resume. A pull always reloads the argument URL,
     * and onPageFinished ends the spinner by calling finishRefresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * When the fragment instance outlives its view, the old WebView is kept and detached from its
     * previous parent first, because a view can have only one parent. This keeps the loaded page
     * and its history. Settings, the bridge and both clients are applied again each time.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        progressBar = view.findViewById(R.id.progress_bar);
        frameLayout = view.findViewById(R.id.frame_layout);
        refreshLayout = view.findViewById(R.id.web_freshlayout);
        if (webView == null) {
            webView = new X5WebView(getActivity());
        } else if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        frameLayout.addView(webView);
        configureWebSettings(webView);
        // Exposes every @JavascriptInterface method of this fragment to any page loaded in this
        // view, under the global name "android".
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is hidden once progress reaches 100. Nothing in this class shows it
                // again, so later loads update a hidden bar.
                progressBar.setProgress(progress);
                if (progress == 100) {
                    hideProgress();
                }
                super.onProgressChanged(view, progress);
            }

            @SuppressLint("CheckResult")
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the engine the chooser is being handled. The callback must
                // then deliver a result through filePathCallback for the page's file input to
                // finish.
                fileChooserCallback.onShowFileChooser(view, filePathCallback, fileChooserParams);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                fileChooserCallback.onOpenFileChooser(uploadFile, acceptType, capture);
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                refreshLayout.finishRefresh();
                // Restores image loading, which configureWebSettings turned off, once the first
                // page has finished.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                // Skips the identity-change notice while a link taken over by
                // shouldOverrideUrlLoading is still reloading. onPageStarted clears the flag for
                // the next page.
                if (redirecting) {
                    return;
                }
                // A stored value of "change" shows one success toast, clears the flag so the toast
                // does not repeat, and asks the home screen to refresh its other web views. That
                // last step needs setWebToHomeCallback to have been called.
                String identityChangeState = RxSPTool.getString(getActivity(), "identityChange");
                if ("change".equals(identityChangeState)) {
                    ToastUtils.showToast("身份切换成功");
                    RxSPTool.putString(getActivity(), "identityChange", "");
                    webToHomeCallback.noticeRefreshOtherWeb();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                redirecting = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main document switches to the bundled error page. Failed images,
                // scripts and other subresources leave the page as it is.
                if (request.isForMainFrame()) {
                    webView.loadUrl("file:///android_asset/error.html");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
                // Any certificate problem cancels the load, so pages with invalid certificates
                // never display.
                sslErrorHandler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle bundle) {
                return super.shouldInterceptRequest(view, request, bundle);
            }

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link taken over here marks the view as redirecting, because the branches
                // below either hand the link to another app or load it again themselves.
                redirecting = true;
                String requestUrl = request.getUrl().toString();
                if (requestUrl.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
                    startActivity(intent);
                    return true;
                } else if (requestUrl.startsWith("alipays:") || requestUrl.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW, Uri.parse(requestUrl));
                        startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int button) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (requestUrl.startsWith("weixin://wap/pay?") || AppUtils.isForeignWebUrl(getActivity(), requestUrl, url)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(requestUrl);
                    intent.setData(uri);
                    startActivity(intent);
                    return true;
                } else {
                    // Every other link is loaded again with a mobileSecret header holding the
                    // encrypted "account,yyyyMMdd" string. For example, identity "T001" gives
                    // "T001,yyyyMMdd" with today's date filled in. The stored identity is used
                    // when it is non-empty, otherwise userName. If encryption throws, nothing
                    // loads, because true is still returned.
                    Map<String, String> headers = new HashMap<String, String>();
                    String username = RxSPTool.getString(getActivity(), "userName");
                    String identity = RxSPTool.getString(getActivity(), "identity");
                    String resultTime = RxTimeTool.getCurTimeString(dateFormat);
                    String account;
                    if (!identity.isEmpty()) {
                        account = identity;
                    } else {
                        account = username;
                    }
                    try {
                        String result = account + "," + resultTime;
                        String mobileSecret = AESEncrypt.getInstance().encrypt(result);
                        headers.put("mobileSecret", mobileSecret);
                        view.loadUrl(requestUrl, headers);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CookieManager.getInstance().getCookie(url);
                    return true;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("file:///android_asset/error.html");
            }

            // Older string-based hook with the same routing as the request-based one. It does not
            // set redirecting, so onPageFinished still runs the identity check after these links.
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
                if (requestUrl.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
                    startActivity(intent);
                    return true;
                } else if (requestUrl.startsWith("alipays:") || requestUrl.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW, Uri.parse(requestUrl));
                        startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int button) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (requestUrl.startsWith("weixin://wap/pay?") || AppUtils.isForeignWebUrl(getActivity(), requestUrl, url)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(requestUrl);
                    intent.setData(uri);
                    startActivity(intent);
                    return true;
                } else {
                    Map<String, String> headers = new HashMap<String, String>();
                    String username = RxSPTool.getString(getActivity(), "userName");
                    String identity = RxSPTool.getString(getActivity(), "identity");
                    String resultTime = RxTimeTool.getCurTimeString(dateFormat);
                    String account;
                    if (!identity.isEmpty()) {
                        account = identity;
                    } else {
                        account = username;
                    }
                    try {
                        String result = account + "," + resultTime;
                        String mobileSecret = AESEncrypt.getInstance().encrypt(result);
                        headers.put("mobileSecret", mobileSecret);
                        view.loadUrl(requestUrl, headers);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CookieManager.getInstance().getCookie(url);
                    return true;
                }
            }
        });
        // Reads the cookies already stored for the argument URL before the first load. If they
        // contain iPlanetDirectoryPro, its value is saved under "iPlanetValue". An empty or
        // missing cookie stores nothing.
        String session = CookieManager.getInstance().getCookie(url);
        String iPlanetValue = getCookieValue("iPlanetDirectoryPro=", session);
        if (!TextUtils.isEmpty(iPlanetValue)) {
            RxSPTool.putString(getActivity(), "iPlanetValue", iPlanetValue);
        }
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    @JavascriptInterface
    public void openAppOrSmallProgram(String type, String userName, String path, String wechatPath, String id) {
        if (type != null) {
            switch (type) {
                case "3":
                    try {
                        // A failure to reach WeChat shows an error toast instead of throwing back
                        // into the page.
                        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = userName; // 小程序原始id
                        req.path = path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast("打开小程序错误");
                    }
                    break;
                case "5":
                case "4":
                    // Saved before the launch attempt, so the download dialog can still find them
                    // after the launch fails.
                    downloadUrl = userName;
                    downloadFileName = wechatPath;
                    try {
                        if (type.equals("5")) {
                            if ((path != null) && (id != null)) {
                                // getLaunchIntentForPackage returns null when the package is not
                                // installed. The exception that follows is what sends control to
                                // the catch and the download offer.
                                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(path);
                                intent.setData(Uri.parse(id));
                                getActivity().startActivity(intent);
                            }
                        } else {
                            if (path != null) {
                                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(path);
                                getActivity().startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        // The download offer appears only when both the URL and the file name were
                        // given. It is built on the UI thread because dialogs must be shown there.
                        if (userName!=null&&wechatPath!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Dialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
                                            .setTitle("提示").setMessage("应用还未下载，是否下载？")
                                            .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    if (which==DialogInterface.BUTTON_POSITIVE){
                                                        String fileUrl = downloadUrl;
                                                        String fileName = downloadFileName;
                                                        // This dialog uses DownLoadFileService with a
                                                        // file_name extra, unlike the fragment-level
                                                        // onClick, which uses DownLoadAppService.
                                                        if (fileUrl == null || fileName == null || fileUrl.equals("") || fileName.equals("")) {
                                                            ToastUtils.showToast("应用获取失败");
                                                        } else {
                                                            ToastUtils.showToast("下载中");
                                                            Intent intent = new Intent(getContext(), DownLoadFileService.class);
                                                            intent.putExtra("download_url", fileUrl);
                                                            intent.putExtra("file_name", fileName);
                                                            getActivity().startService(intent);
                                                        }
                                                    }
                                                }
                                            }).setNegativeButton("取消", null).create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            });
                        }
                    }
                // Types "4" and "5" reach this branch after their own code and simply break.
                default:
                    break;
            }
        }
    }

    @Override
    @JavascriptInterface
    public void openSetting() {
        // Opens SettingActivity with no extras.
        RxActivityTool.startActivity(getContext(), SettingActivity.class);
    }

    /**
     * Opens the page in CommonWebActivity with request code 1314, so a returned "type" extra can
     * jump to a service tab through onActivityResult.
     */
    @Override
    @JavascriptInterface
    public void openWeb(String title, String url, String icon, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1314);
    }

    /**
     * Passes the share, collection and icon extras as given, even when null, and uses request code
     * 10010, so the current page reloads after an OK result.
     */
    @Override
    @JavascriptInterface
    public void openWebFlagAndRefresh(String title, String url, String tab, String icon, String share,
                                      String collection, String collectionId) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        bundle.putString("web_share", share);
        bundle.putString("web_collection", collection);
        bundle.putString("web_collection_id", collectionId);
        bundle.putString("web_icon", icon);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10010);
    }

    /**
     * Same extras as openWebFlagAndRefresh, but started without a result, so nothing reloads when
     * the user returns.
     */
    @Override
    @JavascriptInterface
    public void openWebWithFlag(String title, String url, String tab, String icon, String share,
                                String collection, String collectionId) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        bundle.putString("web_share", share);
        bundle.putString("web_collection", collection);
        bundle.putString("web_collection_id", collectionId);
        bundle.putString("web_icon", icon);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same extras and request code as openWebFlagAndRefresh, so an OK result also reloads this
     * page.
     */
    @Override
    @JavascriptInterface
    public void openWebWithFlagT(String title, String url, String tab, String icon, String share,
                                 String collection, String collectionId) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        bundle.putString("web_share", share);
        bundle.putString("web_collection", collection);
        bundle.putString("web_collection_id", collectionId);
        bundle.putString("web_icon", icon);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10010);
    }

    /**
     * Passes only the title, URL and optional tab. The icon is accepted but not forwarded. Request
     * code 10010 makes an OK result reload this page.
     */
    @Override
    @JavascriptInterface
    public void openWebWithRefresh(String title, String url, String icon, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10010);
    }

    /**
     * Hands the user name and colour string to ShowQrcodeActivity, which draws the code.
     */
    @Override
    @JavascriptInterface
    public void showQrCode(String userName, String qrColor) {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        bundle.putString("qr_color", qrColor);
        Intent intent = new Intent(getActivity(), ShowQrcodeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Called before onViewCreated, which relies on url being set here. getArguments() must not be
     * null, so the fragment needs to come from newInstance.
     */
    @Nullable
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        url = bundle.getString("url");
        bundle.getString("title");
        bundle.getInt("index");
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
    }

    /**
     * Forwards the count and type to the host unchanged. setBadgeUpdateCallback must be called
     * first, because there is no null check.
     */
    @Override
    @JavascriptInterface
    public void updateBadgeNew(int count, String type) {
        badgeUpdateCallback.updateBadgeWithType(count, type);
    }

    /**
     * Sends the stored userName back to the page by calling demoInit('name') through a javascript:
     * URL, posted to the view's thread. It does nothing after onDestroy.
     */
    @Override
    @JavascriptInterface
    public void uploadUserName() {
        String username = RxSPTool.getString(getActivity(), "userName");
        final String func = "javascript:demoInit(" + "'" + username + "')";
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(func);
                }
            });
        }
    }

    /**
     * Implemented by the host to show a picker for page file inputs. The first method serves the
     * multi-Uri chooser, and the second serves the older single-Uri openFileChooser hook.
     */
    public interface FileChooserCallback {

        void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        void onOpenFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);

    }
}
