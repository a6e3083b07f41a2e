/*
 * Shows one page in an X5 WebView and acts as its native side: page script reaches it through the
 * android bridge to open further pages, close, log out, locate, scan codes and launch apps.
 * initData turns intent or push extras into pageUrl, title and menu flags and builds the toolbar;
 * configureWebSettings and setupWebViewClients then route navigation, errors, downloads and file
 * choosers. Every screen it launches reports back through onActivityResult, keyed by request code.
 * While resumed, a shake runs feedback, an optional one-shot AMap fix, then token and URL
 * requests, with filePathsCallback, qrCodeShown, shaking and locationPending carrying state
 * between callbacks.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Icon;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ckw.filepickerlib.FilePickerBuilder;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jess.arms.base.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.RxNetTool;
import com.vondear.rxtool.RxPermissionsTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.RxTimeTool;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.MessageBean;
import com.belsario.newzjgs.mvp.model.entity.RefreshEvent;
import com.belsario.newzjgs.mvp.model.entity.ShakeTokenEntity;
import com.belsario.newzjgs.mvp.model.entity.ShakeUrlEntity;
import com.belsario.newzjgs.utils.AESEncrypt;
import com.belsario.newzjgs.utils.AppUtils;
import com.belsario.newzjgs.utils.CustomPartShadowPopupView;
import com.belsario.newzjgs.utils.DensityUtil;
import com.belsario.newzjgs.utils.PhoneMacUtils;
import com.belsario.newzjgs.utils.broadcast.MyReceiver;
import com.belsario.newzjgs.utils.imp.PopWinClickCallback;
import com.belsario.newzjgs.utils.imp.WebUpLoadHandler;
import com.belsario.newzjgs.utils.imp.WebWithAndroidInterface;
import com.belsario.newzjgs.utils.service.DownLoadAppService;
import com.belsario.newzjgs.utils.service.DownLoadFileService;
import com.belsario.newzjgs.utils.widget.WebViewRefresh;
import com.belsario.newzjgs.utils.widget.X5WebView;
import com.jess.arms.di.component.AppComponent;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.simple.eventbus.EventBus;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import unnamed.ToastUtils;

/**
 * Implementing CancelAdapt opts this activity out of the AutoSize screen adaptation; the other
 * interfaces make the activity its own sensor listener, download-dialog listener, page bridge,
 * menu callback and AMap location listener.
 */
public class CommonWebActivity extends BaseActivity implements SensorEventListener,
        DialogInterface.OnClickListener, WebWithAndroidInterface, PopWinClickCallback, AMapLocationListener, CancelAdapt {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Vibrator vibrator;
    private SoundPool soundPool;
    /**
     * Id of the loaded shake sound, played by ShakeFeedbackHandler on message 1.
     */
    private int soundId;
    /**
     * Menu popup kept so that the collection action in setOnClickListener can dismiss it before
     * opening its dialog.
     */
    private BasePopupView popupView;
    private X5WebView webView;
    private WebViewRefresh refreshLayout;
    /**
     * Set by either onReceivedError when a main-frame load fails; onProgressChanged reads it at
     * 100% to send a 校园码 page to ShowQrcodeActivity.
     */
    private boolean loadFailed = false;
    /**
     * Set when initData, onProgressChanged or the request-based onReceivedError launch
     * ShowQrcodeActivity; those paths and jumpToOriginQr skip the launch once it is true.
     */
    private boolean qrCodeShown = false;
    /**
     * True from a shake until the next onLocationChanged, which then continues the shake request;
     * it also decides whether a fix is copied into gpsCoordinate.
     */
    private boolean locationPending = false;
    /**
     * Recreated for every location request by startAmapLocation and destroyed in onDestroy.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Filled on the imageLoader background thread and read by the shortcut methods after the
     * handler message; null means the launcher icon is used instead.
     */
    private Bitmap iconBitmap;
    /**
     * Set by openAppOrSmallProgram for types 4 and 5 and read back by the download dialogs when
     * the user confirms.
     */
    private String downloadUrl;
    private String downloadFileName;
    /**
     * When true, every exit path (toolbar, close button, back key, bridge calls) restarts
     * HomeActivity and clears the task instead of just finishing.
     */
    private boolean openedFromPush = false;

    /**
     * Request code for the FilePickerBuilder picker; onActivityResult turns its first "paths"
     * entry into the multi-file callback result.
     */
    public static final int FILE_PICKER_REQUEST_CODE = 44;
    private Toolbar toolbar;
    private TextView titleView;
    private ProgressBar progressBar;
    private FrameLayout webContainer;
    private FrameLayout backContainer;
    private FrameLayout menuContainer;
    private RelativeLayout overlayLayout;
    private LinearLayout panelTop;
    private LinearLayout panelBottom;
    private ImageView shakeImageTop;
    private ImageView shakeImageBottom;

    // 文件上传相关回调
    private ValueCallback<Uri[]> filePathsCallback;
    /**
     * Single-file callback from the older openFileChooser path, answered under request code 1000.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Package-private so ChooserPermissionCallback can create it lazily; onActivityResult forwards
     * results carrying WebUpLoadHandler.REQUEST_CODE to it.
     */
    WebUpLoadHandler uploadHandler;

    /**
     * Turned on only by onNewIntent for the 我的应用 title; then the toolbar back arrow asks the page
     * through backNotice instead of navigating itself.
     */
    private boolean myAppMode = false;
    /**
     * Latitude then longitude for the shake request, or empty when fine-location permission is
     * missing.
     */
    private String gpsCoordinate;
    /**
     * Start URL, with ?tab=... appended when a tab extra exists; also the reference URL for
     * AppUtils.isForeignWebUrl and for the iPlanetDirectoryPro cookie lookups.
     */
    private String pageUrl;
    /**
     * Last non-empty document title seen in onPageFinished, used by sharing and collection instead
     * of the intent title.
     */
    private String lastPageTitle;
    private String messageId;
    private String iconUrl;
    private String title;
    private String webTab;
    private String themeColor;
    private boolean shareEnabled = false;
    private boolean collectionEnabled = false;
    private String collectionId;
    /**
     * URL of the last finished page, shared and collected instead of pageUrl so that in-page
     * navigation is reflected.
     */
    private String lastPageUrl;
    /**
     * JSON of the last successful fix; onPageFinished sends it again so pages loaded after the fix
     * still receive getCurrentLocation.
     */
    private String locationInfo = null;

    /**
     * Date part of the mobileSecret header text: today's year, month and day run together as eight
     * digits.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Request code for the system location-settings screen; its return triggers
     * requestLocationPermission again.
     */
    private static final int REQUEST_PERMISSION_LOCATION = 777;

    /**
     * Debounce flag: while true, further accelerometer spikes are ignored; it is cleared by every
     * finishing branch of the shake requests and by feedback message 3.
     */
    private boolean shaking = false;
    /**
     * Per-axis limit in the accelerometer's m/s² units; at rest one axis reads about 9.8 from
     * gravity, so only a hard jolt passes 25.
     */
    private static final float SHAKE_THRESHOLD = 25;
    private boolean panelHidden;
    private ShakeFeedbackHandler feedbackHandler;
    /**
     * Reset to empty on each shake and set from a successful fetchShakeUrl before openShakeResult
     * reads it.
     */
    private String shakeUrl;

    /**
     * Created on the UI thread with the default constructor, so message 1 sent from the
     * imageLoader thread runs addShortcut on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addShortcut();
                    break;
            }
        }
    };

    // 下载网页图标，完成后添加桌面快捷方式
    private Runnable imageLoader = new Runnable() {
        private InputStream inputStream;

        @Override
        public void run() {
            // Runs on its own thread started by setOnClickListener type 1, keeping the HTTP fetch
            // off the UI thread.
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(iconUrl).openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(false);
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(3000);
                connection.setUseCaches(true);
                connection.connect();
                int responseCode = connection.getResponseCode();
                // Only 200 and 201 bodies are decoded; any other status leaves iconBitmap as it
                // was.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                    inputStream = connection.getInputStream();
                    byte[] bytes = readStream(inputStream);
                    iconBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The message is sent whether or not the download worked, so a shortcut is always
                // requested, falling back to the launcher icon when iconBitmap is null.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Cookie string for the last URL routed through shouldOverrideUrlLoading, handed to
     * TbsFileOpenActivity with each download.
     */
    private String cookie;

    /**
     * Copies the stream in 512-byte chunks until read returns -1; a 1300-byte body takes reads of
     * 512, 512 and 276. Both streams are closed here, so the caller's later close in imageLoader
     * is a second close.
     */
    private byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                break;
            }
            outputStream.write(buffer, 0, read);
        }
        inputStream.close();
        outputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * Splits on semicolons, trims each part, and for the first part containing the key returns
     * what follows its first key.length() characters. With key iPlanetDirectoryPro= (20
     * characters) the part iPlanetDirectoryPro=abc gives abc. No match gives an empty string, and
     * a null cookie string is caught as NullPointerException and also gives an empty string.
     */
    private String extractCookieValue(String key, String cookies) {
        try {
            String[] parts = cookies.split(";");
            for (String part : parts) {
                String item = part.trim();
                if (item.contains(key)) {
                    return item.substring(key.length());
                }
            }
            return "";
        } catch (NullPointerException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Android 8.0 and later use the pinned-shortcut request, older systems the launcher install
     * broadcast; both read iconBitmap, title and pageUrl at this moment.
     */
    private void addShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            addPinnedShortcut(this, title, pageUrl);
        } else {
            addLegacyShortcut(this, title, pageUrl);
        }
    }

    /**
     * 桌面快捷启动
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void addPinnedShortcut(Context context, String title, String pageUrl) {
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);

        // Pinning is only requested when the launcher supports it; otherwise nothing is added and
        // only a debug line is logged.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

            // The launch intent carries web_url and web_tile, the same extras initData reads, so
            // tapping the shortcut reopens this page with its title.
            Intent shortcutInfoIntent = new Intent(context, CommonWebActivity.class);
            shortcutInfoIntent.setAction(Intent.ACTION_VIEW);
            shortcutInfoIntent.putExtra("web_url", pageUrl);
            shortcutInfoIntent.putExtra("web_tile", title);

            ShortcutInfo info = null;

            if (iconBitmap != null) {
                // The title doubles as the shortcut id, so pinning another page with the same
                // title reuses that id.
                info = new ShortcutInfo.Builder(context, title)
                        .setIcon(Icon.createWithBitmap(iconBitmap))
                        .setShortLabel(title)
                        .setIntent(shortcutInfoIntent)
                        .build();
            } else {
                info = new ShortcutInfo.Builder(context, title)
                        .setIcon(Icon.createWithResource(this, R.drawable.ic_launcher))
                        .setShortLabel(title)
                        .setIntent(shortcutInfoIntent)
                        .build();
            }

            // The system sends this PendingIntent to MyReceiver once the shortcut is pinned;
            // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with request code 0 rather
            // than creating another.
            Intent pinnedShortcutCallbackIntent =
                    new Intent(context, MyReceiver.class);

            PendingIntent successCallback = PendingIntent.getBroadcast(context, 0,
                    pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            shortcutManager.requestPinShortcut(info, successCallback.getIntentSender());
        } else {
            Log.d("----", "addShortCut: 不支持");
        }

    }

    /**
     * android8.0以下桌面快捷启动
     */
    public void addLegacyShortcut(Context context, String title, String pageUrl) {
        // Launchers listening for this install broadcast get a bitmap icon when one was
        // downloaded, otherwise a resource reference to the launcher icon.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        if (iconBitmap != null) {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);
        } else {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
        }
        // ACTION_MAIN with the launcher category and the same web_url and web_tile extras as the
        // pinned variant.
        Intent action = new Intent(Intent.ACTION_MAIN);
        action.putExtra("web_url", pageUrl);
        action.putExtra("web_tile", title);
        action.setClass(context, CommonWebActivity.class);
        action.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, action);
        sendBroadcast(shortcut);
    }

    /**
     * Shown straight after the icon thread starts, without waiting for the pin result; its confirm
     * button opens this app's system settings because the launcher may refuse the shortcut.
     */
    private void showAddDesktopDialog() {

        new XPopup.Builder(this)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated() {
                        Log.e("tag", "弹窗创建了");
                    }

                    @Override
                    public void onShow() {
                        Log.e("tag", "onShow");
                    }

                    @Override
                    public void onDismiss() {
                        Log.e("tag", "onDismiss");
                    }
                })
                .asConfirm("已尝试添加到桌面"
                        , "若添加失败，请前往系统设置，为掌上校园打开 桌面快捷方式 的权限"
                        , "返回"
                        , "前往设置",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = createAppSettingsIntent();
                                startActivity(intent);
                            }
                        }, null, false)
                .show();
    }

    /**
     * API 9 and above open the app-details screen by package URI; API 8 and below use the older
     * InstalledAppDetails activity with the package name as an extra.
     */
    private Intent createAppSettingsIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
        }
        return intent;
    }

    /**
     * Opens the app-details settings screen for this package; called when location permission is
     * refused.
     */
    private void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * True when either the GPS or the network provider is enabled, so network-only location counts
     * as on.
     */
    private boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }

    /**
     * A marquee only scrolls for a single-line TextView that is selected, hence setSingleLine and
     * setSelected; a null view is ignored.
     */
    private void enableMarqueeTitle(TextView textView) {
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }

    /**
     * No layout is supplied here; initData calls setContentView itself after it has made sure a
     * URL exists.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        return 0;
    }

    /**
     * Requires API 23 because of Settings.System.canWrite. Reads intent or push extras into
     * fields, builds the views, configures the WebView and loads pageUrl, returning early before
     * any view exists when no URL is found.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initData(Bundle savedInstanceState) {
        // The status bar gets a light color with dark icons, and fitsSystemWindows keeps content
        // below it.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white_pressed)
                .statusBarDarkFont(true, 0.5f).fitsSystemWindows(true)
                .init();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The extra key is spelled web_tile throughout this class, its shortcuts and its bridge
        // calls, so every sender must use that spelling.
        title = getIntent().getStringExtra("web_tile");
        RxSPTool.putString(this, "modifyUrl", "");

        //如果是[校园码]页面 修改屏幕亮度
        if (title != null && title.equals("校园码")) {
            try {
                // Without WRITE_SETTINGS access only this window is brightened, which ends with
                // the window; with access the system brightness is saved into originalBrightness
                // and raised to 255, and onDestroy writes it back.
                if (!Settings.System.canWrite(this)) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
                    getWindow().setAttributes(lp);
                } else {
                    originalBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS); //获取当前亮度值
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255); // 屏幕亮度最大值为 255
                }
                // When offline, the 校园码 page goes straight to ShowQrcodeActivity and this activity
                // finishes; qrCodeShown stops the WebView callbacks from launching it again.
                if (!RxNetTool.isNetworkAvailable(this)) {
                    qrCodeShown = true;
                    RxActivityTool.startActivityAndFinish(this, ShowQrcodeActivity.class);
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        iconUrl = getIntent().getStringExtra("web_icon");
        webTab = getIntent().getStringExtra("web_tab");
        messageId = getIntent().getStringExtra("web_msg_id");
        // A tab extra is appended as a query: web_url /page with web_tab 2 gives /page?tab=2.
        pageUrl = TextUtils.isEmpty(webTab) ? getIntent().getStringExtra("web_url") : getIntent().getStringExtra("web_url") + "?tab=" + webTab;
        themeColor = getIntent().getStringExtra("web_color");
        String share = getIntent().getStringExtra("web_share");
        collectionId = getIntent().getStringExtra("web_collection_id");
        // Share and collection menu entries are enabled only by the exact string 1; the APP分享 page
        // always gets sharing.
        if (share != null && share.equals("1")) {
            shareEnabled = true;
        }
        if ("APP分享".equals(title)) {
            //当是APP分享页面时，默认显示分享按钮
            shareEnabled = true;
        }
        String collection = getIntent().getStringExtra("web_collection");
        if (collection != null && collection.equals("1")) {
            collectionEnabled = true;
        }
        // A push can arrive as the intent data URI or as the JMessageExtra extra; the data URI is
        // tried first.
        openedFromPush = false;
        String pushMessageJson = null;
        if (getIntent().getData() != null) {
            pushMessageJson = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(pushMessageJson) && getIntent().getExtras() != null) {
            pushMessageJson = getIntent().getExtras().getString("JMessageExtra");
        }
        // The payload is parsed as MessageBean JSON; each non-empty id, url or title in it
        // replaces the value taken from the normal extras, and openedFromPush reroutes every exit
        // to HomeActivity.
        if (null != pushMessageJson && !pushMessageJson.isEmpty()) {
            Gson gson = new Gson();
            MessageBean messageBean = gson.fromJson(pushMessageJson, MessageBean.class);
            String pushMessageId = messageBean.getN_extras().getId();
            if (null != pushMessageId && !pushMessageId.isEmpty()) {
                messageId = pushMessageId;
            }
            String bizUrl = messageBean.getN_extras().getUrl();
            if (null != bizUrl && !bizUrl.isEmpty()) {
                pageUrl = bizUrl;
            }
            String pushTitle = messageBean.getN_title();
            if (null != pushTitle && !pushTitle.isEmpty()) {
                title = pushTitle;
            }
            openedFromPush = true;
        }

        // Without a URL there is nothing to show: a push launch restarts HomeActivity and clears
        // the task, a normal launch just finishes. The return matters because everything below
        // inflates views and loads the WebView.
        if (TextUtils.isEmpty(pageUrl)) {
            if (openedFromPush) {
                RxActivityTool.startActivityAndFinishAll(this, HomeActivity.class);
            } else {
                finish();
            }
            return;
        }

        // The layout is inflated only now, after the early exit above.
        setContentView(R.layout.activity_common_web);
        progressBar = findViewById(R.id.progressBar);
        toolbar = findViewById(R.id.top_toolbar);
        refreshLayout = findViewById(R.id.webview_refresh);
        titleView = findViewById(R.id.web_title);
        menuContainer = findViewById(R.id.container_menu);
        backContainer = findViewById(R.id.container_back);
        findViewById(R.id.popup_image);
        webContainer = findViewById(R.id.container_web);
        overlayLayout = findViewById(R.id.layout_overlay);
        panelTop = findViewById(R.id.layout_panel_top);
        panelBottom = findViewById(R.id.layout_panel_bottom);
        shakeImageTop = findViewById(R.id.img_shake_top);
        shakeImageBottom = findViewById(R.id.img_shake_bottom);

        shakeImageTop.setVisibility(View.GONE);
        shakeImageBottom.setVisibility(View.GONE);

        // Shake feedback (vibration, sound, panel animation) runs through this handler; the
        // SoundPool plays one stream at a time and keeps the sound id for it.
        feedbackHandler = new ShakeFeedbackHandler(this);
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundPool.load(this, R.raw.shake_sound, 1);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // The X5WebView is created in code and placed in container_web, which lets onDestroy
        // detach and destroy it explicitly.
        if (webView == null) {
            webView = new X5WebView(this);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webContainer.addView(webView);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // web_color must be a string Color.parseColor accepts, such as #RRGGBB, or it throws;
        // without it the toolbar keeps the app's default colors.
        if (!TextUtils.isEmpty(themeColor)) {
            titleView.setTextColor(getResources().getColor(R.color.bg_color_app_faded));
            toolbar.setBackgroundColor(Color.parseColor(themeColor));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_white);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.text_normal_one));
            toolbar.setBackgroundColor(getResources().getColor(R.color.white_pressed));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_white);
        }

        enableMarqueeTitle(titleView);

        //设置Toolbar监听器
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In 我的应用 mode the page decides what back means via backNotice('fh'), posted to
                // the WebView.
                if (myAppMode) {
                    String func = "javascript:backNotice('fh')";
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(func);
                        }
                    });
                } else {
                    // The 我的邮件 page ignores in-page history and closes directly.
                    if ("我的邮件".equals(title)) {
                        if (openedFromPush) {
                            RxActivityTool.startActivityAndFinishAll(CommonWebActivity.this, HomeActivity.class);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        // Other pages step back through WebView history first and close only when
                        // there is none, returning RESULT_OK so that a caller waiting on request
                        // code 10086 reloads.
                        if (webView.canGoBack() && webView != null) {
                            webView.goBack();
                        } else {
                            if (openedFromPush) {
                                RxActivityTool.startActivityAndFinishAll(CommonWebActivity.this, HomeActivity.class);
                            } else {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }
                }
            }
        });
        // The close button always leaves the page, ignoring WebView history.
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openedFromPush) {
                    RxActivityTool.startActivityAndFinishAll(CommonWebActivity.this, HomeActivity.class);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        // The menu is wired only for logged-in users and only when at least one entry applies:
        // sharing, collection, or an icon for the desktop shortcut.
        boolean isLogin = RxSPTool.getBoolean(this, "hasLogin");
        if (isLogin) {
            if (shareEnabled || collectionEnabled || (iconUrl != null && !iconUrl.isEmpty())) {
                menuContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The third constructor argument is true exactly when an icon URL was
                        // supplied; the activity is passed twice and itself implements
                        // PopWinClickCallback.
                        if (iconUrl != null && !iconUrl.isEmpty()) {
                            popupView = new XPopup.Builder(CommonWebActivity.this)
                                    .atView(toolbar)
                                    .popupPosition(PopupPosition.Bottom)
                                    .asCustom(new CustomPartShadowPopupView(CommonWebActivity.this, CommonWebActivity.this, true,
                                            shareEnabled, collectionEnabled)).show();
                        } else {
                            popupView = new XPopup.Builder(CommonWebActivity.this)
                                    .atView(toolbar)
                                    .popupPosition(PopupPosition.Bottom)
                                    .asCustom(new CustomPartShadowPopupView(CommonWebActivity.this, CommonWebActivity.this, false,
                                            shareEnabled, collectionEnabled)).show();
                        }
                    }
                });
            }
        }

        // onProgressChanged reports 0 to 100, matching this max, and hides the bar when it reaches
        // it.
        progressBar.setMax(100);
        // Downloads are not saved here; FileDownloadListener opens them in TbsFileOpenActivity.
        FileDownloadListener downloadListener = new FileDownloadListener();
        webView.setDownloadListener(downloadListener);

        // Pull-to-refresh reloads the current page; onPageFinished stops the spinner with
        // finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                webView.reload();
            }
        });

        //设置WebSettings
        configureWebSettings();

        //设置WebViewClient并加载url
        setupWebViewClients();

        // A page opened from a message marks it read on both status endpoints; when not opened by
        // push, a RefreshEvent lets other screens reload their lists.
        if (null != messageId && !messageId.isEmpty()) {
            updateNoticeStatus(messageId);
            updateMessageStatus(messageId);
            if (!openedFromPush) {
                EventBus.getDefault().post(new RefreshEvent());
            }
        }
    }

    /**
     * -1 means no system brightness was saved, so onDestroy leaves the setting alone.
     */
    private int originalBrightness = -1;

    /**
     * Must run before setupWebViewClients issues the first load.
     */
    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // Mixed content is refused on API 21 and later; the try keeps a failure here from skipping
        // the remaining settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Media may start playing without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.supportMultipleWindows();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);
        // The ;appvendor suffix on the user agent lets served pages tell they run inside this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";appvendor");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setUseWideViewPort(true);
        // file: pages may not read other file: URLs or other origins, even though file access
        // itself is on.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 页面加载完成后再加载图片
        webSettings.setLoadsImagesAutomatically(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The application cache lives in appwebCache under the external cache directory, with no
        // size cap.
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(getExternalCacheDir().getAbsolutePath() + File.separator + "appwebCache");
        // The sync manager must be created before getInstance; sync then flushes cookies.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Installs the chrome client, the view client and the android bridge before the first load at
     * the end, so that load already goes through them.
     */
    private void setupWebViewClients() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                for (String resource : request.getResources()) {
                    if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                        new RxPermissions(CommonWebActivity.this)
                                .request(Manifest.permission.RECORD_AUDIO)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        if (granted) {
                                            request.grant(request.getResources());
                                        } else {
                                            ToastUtils.show("请开启录音权限");
                                        }
                                    }
                                });
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100% the bar hides; a 校园码 page whose load failed before completion is sent to
                // the offline QR screen here, because the error callbacks only do that once the
                // bar is already hidden.
                if (newProgress == progressBar.getMax()) {
                    progressBar.setVisibility(View.GONE);
                    if (loadFailed && "校园码".equals(title) && !qrCodeShown) {
                        qrCodeShown = true;
                        RxActivityTool.startActivityAndFinish(CommonWebActivity.this, ShowQrcodeActivity.class);
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                // Page titles only fill the toolbar when the intent gave no title.
                if (TextUtils.isEmpty(title)) {
                    titleView.setText(receivedTitle);
                }
            }

            @Override
            @SuppressLint("CheckResult")
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true means the app owns the callback and must answer it exactly once;
                // the chooser dialog and onActivityResult do so, with null on cancel.
                filePathsCallback = filePathCallback;
                showFileChooserDialog(filePathCallback, fileChooserParams);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // Any unanswered earlier request is answered with null before being replaced.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                // Storage permission is requested but not awaited; the chooser starts immediately.
                RxPermissionsTool.Builder permissionBuilder = RxPermissionsTool.with(CommonWebActivity.this);
                permissionBuilder.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionBuilder.requestPermissions();
                fileCallback = uploadFile;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1000);
            }
        });
        // Exposes the @JavascriptInterface methods to page script as window.android. Bridge calls
        // arrive off the UI thread, which is why several of them go through runOnUiThread or
        // webView.post.
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                RxLogTool.debug(TAG, "onPageFinished--->" + url);
                super.onPageFinished(view, url);
                // Images were held back by setLoadsImagesAutomatically(false) in
                // configureWebSettings and are switched on once the page has finished.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                lastPageUrl = url;
                String pageTitle = view.getTitle();
                if (!TextUtils.isEmpty(pageTitle)) {
                    lastPageTitle = pageTitle;
                }
                refreshLayout.finishRefresh();
                // The stored fix is passed inside single quotes, so getCurrentLocation receives
                // the JSON as a string.
                if (locationInfo != null && !locationInfo.isEmpty()) {
                    webView.loadUrl("javascript:getCurrentLocation('" + locationInfo + "')");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                RxLogTool.debug(TAG, "onPageStarted--->" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The older error callback marks the load failed, sends a 校园码 page whose progress
                // bar is already hidden to ShowQrcodeActivity, leaves the 鸿云成长 page as it is and
                // loads the bundled error.html for every other page.
                loadFailed = true;
                if ("校园码".equals(title)) {
                    if (progressBar.getVisibility() == View.GONE && !qrCodeShown) {
                        loadFailed = false;
                        RxActivityTool.startActivityAndFinish(CommonWebActivity.this, ShowQrcodeActivity.class);
                    }
                } else if (!"鸿云成长".equals(title)) {
                    webView.loadUrl("file:///android_asset/error.html");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
                super.onReceivedSslError(view, sslErrorHandler, error);
                // The load is cancelled on any SSL error, so such pages are not shown.
                sslErrorHandler.cancel();
            }

            // The three interception overrides pass every request through unchanged.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle bundle) {
                return super.shouldInterceptRequest(view, request, bundle);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Routing: tel: links and URLs that AppUtils.isForeignWebUrl flags relative to
                // pageUrl open in another app, alipay schemes go to the payment app, and
                // everything else is loaded here with the mobileSecret header. Returning true in
                // every case stops the WebView from loading the URL on its own.
                String url = request.getUrl().toString();
                if (url.startsWith("tel:") || AppUtils.isForeignWebUrl(CommonWebActivity.this, url, pageUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (!url.startsWith("alipays:") && !url.startsWith("alipay")) {
                    Map<String, String> headers = new HashMap<>();
                    String userName = RxSPTool.getString(CommonWebActivity.this, "userName");
                    String identity = RxSPTool.getString(CommonWebActivity.this, "identity");
                    String date = RxTimeTool.getCurTimeString(simpleDateFormat);
                    // Identity wins over user name when stored: an empty identity and user name u1
                    // give the text u1, a comma and today's yyyyMMdd date, which AESEncrypt then
                    // encrypts into the header.
                    String account = !identity.isEmpty() ? identity : userName;
                    try {
                        headers.put("mobileSecret", AESEncrypt.getInstance().encrypt(account + "," + date));
                        view.loadUrl(url, headers);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CookieManager cookieManager = CookieManager.getInstance();
                    // The cookie for this URL is kept for FileDownloadListener, which passes it to
                    // the file viewer.
                    cookie = cookieManager.getCookie(url);
                    return true;
                }
                // An alipay URL that no installed app can handle throws, and a dialog then offers
                // the installer page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(CommonWebActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Sub-resource failures such as images are ignored; only the main document
                // triggers the fallback.
                if (!request.isForMainFrame()) return;
                loadFailed = true;
                error.getErrorCode();
                error.getDescription().toString();
                // Same handling as the older callback, except that it also sets qrCodeShown when
                // launching the QR screen.
                if ("校园码".equals(title)) {
                    if (progressBar.getVisibility() == View.GONE && !qrCodeShown) {
                        loadFailed = false;
                        qrCodeShown = true;
                        RxActivityTool.startActivityAndFinish(CommonWebActivity.this, ShowQrcodeActivity.class);
                    }
                } else if (!"鸿云成长".equals(title)) {
                    webView.loadUrl("file:///android_asset/error.html");
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same routing as the request-based overload, for engines that call back with a
                // plain URL string.
                if (url.startsWith("tel:") || AppUtils.isForeignWebUrl(CommonWebActivity.this, url, pageUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (!url.startsWith("alipays:") && !url.startsWith("alipay")) {
                    Map<String, String> headers = new HashMap<>();
                    String userName = RxSPTool.getString(CommonWebActivity.this, "userName");
                    String identity = RxSPTool.getString(CommonWebActivity.this, "identity");
                    String date = RxTimeTool.getCurTimeString(simpleDateFormat);
                    String account = !identity.isEmpty() ? identity : userName;
                    try {
                        headers.put("mobileSecret", AESEncrypt.getInstance().encrypt(account + "," + date));
                        view.loadUrl(url, headers);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookie = cookieManager.getCookie(url);
                    return true;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(CommonWebActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            }
        });
        // Any iPlanetDirectoryPro cookie already held for pageUrl is cached as iPlanetValue, so
        // gotoLogin can still send it after the cookie is gone.
        String cookieValue = extractCookieValue("iPlanetDirectoryPro=", CookieManager.getInstance().getCookie(pageUrl));
        if (!TextUtils.isEmpty(cookieValue)) {
            RxSPTool.putString(this, "iPlanetValue", cookieValue);
        }
        // The first load goes through plain loadUrl and so carries no mobileSecret header; only
        // links routed through shouldOverrideUrlLoading get it.
        webView.loadUrl(pageUrl);
        CookieManager.getInstance().getCookie(pageUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Returning from location settings re-requests permission whatever the result, so turning
        // GPS on there continues the startLocation flow.
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            requestLocationPermission();
        }

        // Gallery pick (232): the single URI goes to whichever callback is pending, the multi-file
        // one first.
        if (requestCode == 232) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    if (filePathsCallback != null) {
                        filePathsCallback.onReceiveValue(new Uri[]{uri});
                        filePathsCallback = null;
                    } else if (fileCallback != null) {
                        fileCallback.onReceiveValue(uri);
                        fileCallback = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A cancelled gallery pick answers the multi-file callback with null.
                try {
                    filePathsCallback.onReceiveValue(null);
                    filePathsCallback = null;
                } catch (Exception e) {
                }
            }
        }
        // File picker (44): only the first selected path is returned, as a file URI; no selection
        // or no data gives null.
        if (requestCode == FILE_PICKER_REQUEST_CODE) {
            if (data != null) {
                List<String> selectPaths = data.getStringArrayListExtra("paths");
                if (selectPaths != null && selectPaths.size() > 0) {
                    String imagePath = selectPaths.get(0);
                    Uri[] results = new Uri[]{Uri.fromFile(new File(imagePath))};
                    filePathsCallback.onReceiveValue(results);
                } else {
                    filePathsCallback.onReceiveValue(null);
                }
            } else {
                filePathsCallback.onReceiveValue(null);
            }
            filePathsCallback = null;
        }

        // Camera and upload results go to the lazily created WebUpLoadHandler.
        if (uploadHandler != null && requestCode == WebUpLoadHandler.REQUEST_CODE) {
            uploadHandler.onResult(resultCode, data);
        }
        // A cancelled or empty legacy pick (1000) is answered with null and returns early, which
        // also keeps the 1000 block below from reading data when it is null.
        if (resultCode != RESULT_OK || null == data) {
            if (fileCallback != null && requestCode == 1000) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
                return;
            }
        }
        // A child opened with 10086 that closes with RESULT_OK makes this page reload.
        if (resultCode == RESULT_OK && 10086 == requestCode) {
            webView.reload();
        }
        // The collection dialog (200) returns a message that is shown as a toast.
        if (requestCode == 200 && data != null) {
            String backMsg = data.getStringExtra("msg");
            ToastUtils.show(backMsg);
        }

        // When fileCallback is still set here, the early return above guarantees RESULT_OK and
        // non-null data.
        if (requestCode == 1000) {
            if (fileCallback == null) {
                return;
            }
            Uri uri = data.getData();
            fileCallback.onReceiveValue(uri);
            fileCallback = null;

        } else if (requestCode == 1001) {  //扫描二维码获取的id卡信息
            // A scan result (1001) from startIdScan is passed to the page's uploadScanId as a JSON
            // string literal.
            if (resultCode == RESULT_OK) {
                HmsScan hmsScan = data.getParcelableExtra(ScanUtil.RESULT);
                if (hmsScan != null) {
                    //javascript: URLs are percent-decoded before they run
                    String msg = "javascript:uploadScanId(" + JSON.toJSONString(hmsScan.originalValue).replace("%", "%25") + ")";
                    // Example: the scan text A%20B becomes a literal holding A%2520B, which the
                    // javascript: URL decodes back to A%20B. Posting runs the load on the
                    // WebView's thread.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(msg);
                        }
                    });
                }
            }
        }
    }

    /**
     * Confirms an app download through DownLoadAppService with a fixed download_id of 10;
     * downloadUrl and downloadFileName must both be non-empty, or a toast reports failure.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String url = downloadUrl;
            String fileName = downloadFileName;
            if (url == null || fileName == null || url.equals("") || fileName.equals("")) {
                ToastUtils.show("应用获取失败");
                return;
            }
            ToastUtils.show("下载中");
            Intent downloadIntent = new Intent(CommonWebActivity.this, DownLoadAppService.class);
            Bundle bundle = new Bundle();
            bundle.putString("download_url", downloadUrl);
            bundle.putInt("download_id", 10);
            bundle.putString("download_file", downloadFileName);
            downloadIntent.putExtras(bundle);
            startService(downloadIntent);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onDestroy() {
        // Brightness is restored only when WRITE_SETTINGS access remains and a value was saved;
        // window-only brightening needs no undo.
        try {
            if (title != null && title.equals("校园码")) {
                if (Settings.System.canWrite(this)) {
                    if (originalBrightness != -1) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, originalBrightness);
                    }
                }
            }
            if ("修改密码".equals(title)) {
                //当页面为"修改密码",关闭时清理本地cook,重新登录
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
            }
            if (webView != null) {
                // The WebView is removed from its parent first, then loading stops, JavaScript is
                // disabled, history, content and client are cleared, and it is destroyed and the
                // field nulled.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.setWebViewClient(null);
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                webView.destroy();
                webView = null;

            }
            // The location client and sound pool are released with the page; all of this sits in a
            // try whose finally always calls super.onDestroy.
            if (null != locationClient) {
                locationClient.onDestroy();
                locationClient = null;
            }
            if (soundPool != null) {
                soundPool.release();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当点击手机退出按钮
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back steps through WebView history first; with none left it closes with RESULT_OK,
            // or restarts HomeActivity for a push launch. Returning true consumes every back
            // press.
            if (webView.canGoBack() && webView != null) {
                webView.goBack();
            } else {
                setResult(RESULT_OK);
                if (openedFromPush) {
                    RxActivityTool.startActivityAndFinishAll(this, HomeActivity.class);
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this activity and its WebView: title, icon, message id, tab, share
        // and collection flags and URL are read again and the new URL is loaded; theme color and
        // push data are not read again.
        if (intent != null) {
            title = intent.getStringExtra("web_tile");
            if (title != null && title.equals("我的应用")) {
                // myAppMode, shareEnabled and collectionEnabled are never reset to false, so once
                // on they stay on for later intents.
                myAppMode = true;
            }
            iconUrl = intent.getStringExtra("web_icon");
            messageId = intent.getStringExtra("web_msg_id");
            webTab = intent.getStringExtra("web_tab");
            String share = intent.getStringExtra("web_share");
            if (share != null && share.equals("1")) {
                shareEnabled = true;
            }
            String collection = intent.getStringExtra("web_collection");
            if (collection != null && collection.equals("1")) {
                collectionEnabled = true;
            }
            pageUrl = TextUtils.isEmpty(webTab) ? intent.getStringExtra("web_url") : intent.getStringExtra("web_url") + "?tab=" + webTab;
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            if (TextUtils.isEmpty(pageUrl)) {
                finish();
            }
            // Same iPlanetDirectoryPro caching as before the first load.
            String cookieValue = extractCookieValue("iPlanetDirectoryPro=", CookieManager.getInstance().getCookie(pageUrl));
            if (!TextUtils.isEmpty(cookieValue)) {
                RxSPTool.putString(this, "iPlanetValue", cookieValue);
            }
            webView.loadUrl(pageUrl);
        }
    }

    //文件下载监听器
    private class FileDownloadListener implements DownloadListener {

        /**
         * Hands each download to TbsFileOpenActivity instead of saving it, passing the URL, a
         * decoded file name, the length and the last stored cookie.
         */
        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, final long contentLength) {

            //contentDisposition = "attachment; filename=???.doc"
            RxLogTool.debug(TAG, "当前预览文件地址url--------.》" + url + ",contentDisposition--->" + contentDisposition +
                    "，文件类型minitype--->" + mimetype + ",文件长度contentLength------>" + contentLength + ",userAgent---》" + userAgent);
            // Without a URL or a Content-Disposition value nothing happens.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(contentDisposition)) return;
            Bundle bundle = new Bundle();
            bundle.putString("fileUrl", url);
            // Both spellings are accepted; 9 is the length of filename=, so the name is everything
            // after it.
            int lowerCaseIndex = contentDisposition.indexOf("filename=");
            int camelCaseIndex = contentDisposition.indexOf("fileName=");
            String fileName;
            if (lowerCaseIndex >= 0) {
                // Example: attachment; filename="a%20b.doc" gives "a%20b.doc", the quotes are
                // stripped to a%20b.doc and URL decoding yields a b.doc. Without either spelling
                // the name is empty.
                fileName = contentDisposition.substring(lowerCaseIndex + 9);
            } else if (camelCaseIndex >= 0) {
                fileName = contentDisposition.substring(camelCaseIndex + 9);
            } else {
                fileName = "";
            }
            String decodedFileName = "";
            fileName = fileName.replace("\"", "");
            try {
                decodedFileName = URLDecoder.decode(fileName, "UTF-8");
                // A decoded name that still contains ? is replaced by a month, day and time stamp
                // followed by 附件下载.
                bundle.putString("fileName", decodedFileName.contains("?") ? new android.icu.text.SimpleDateFormat("MM月dd日HHmm").format(new Date(System.currentTimeMillis())) + "附件下载" : decodedFileName);
                bundle.putLong("fileLength", contentLength);
                bundle.putString("cookie", cookie);
                RxActivityTool.startActivity(CommonWebActivity.this, TbsFileOpenActivity.class, bundle);


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the URL in a new instance of this activity with the given title and optional tab.
     */
    @JavascriptInterface
    @Override
    public void openWeb(String title, String url, String icon, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * Opened for result 10086, so this page reloads when the child closes with RESULT_OK.
     */
    @JavascriptInterface
    @Override
    public void openWebWithRefresh(String title, String url, String icon, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);

        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        RxActivityTool.startActivityForResult(this, CommonWebActivity.class, bundle, 10086);
    }

    @JavascriptInterface
    @Override
    public void openSetting() {
        RxActivityTool.startActivity(this, SettingActivity.class);
    }

    @Override
    public void updateBadgeNew(int count, String type) {

    }

    /**
     * Closes the page like the close button, restarting HomeActivity for a push launch.
     */
    @JavascriptInterface
    @Override
    public void GoBack() {
        setResult(RESULT_OK);
        if (openedFromPush) {
            RxActivityTool.startActivityAndFinishAll(this, HomeActivity.class);
        } else {
            finish();
        }
    }

    /**
     * Opens the page in a new instance with web_icon set, which gives that instance's menu its
     * icon-based entry.
     */
    @JavascriptInterface
    @Override
    public void addDesktop(String title, String icon, String url, String share, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        bundle.putString("web_icon", icon);

        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    @JavascriptInterface
    @Override
    public void addPress(String title, String icon, String url) {
    }

    @Override
    public void showQrCode(String id, String type) {
    }

    @Override
    public void checkVersion() {

    }

    @Override
    public void reLogin() {

    }

    @Override
    public void jumpToService(int serviceId) {

    }

    /**
     * Falls back to the QR activity and finishes this page unless it has already been shown.
     */
    @JavascriptInterface
    @Override
    public void jumpToOriginQr() {
        if (!qrCodeShown) {
            RxActivityTool.startActivityAndFinish(this, ShowQrcodeActivity.class);
        }
    }

    @Override
    public void exitLogin() {
    }

    /**
     * Logs out: posts the iPlanetDirectoryPro ticket to loginUrl plus /v2/delTicket and, on HTTP
     * 200, clears all cookies, resets hasLogin and hasProtocol and restarts at LoginActivity with
     * the task cleared.
     */
    @JavascriptInterface
    @Override
    public void gotoLogin() {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(pageUrl);
        String iPlanetValue = extractCookieValue("iPlanetDirectoryPro=", cookies);
        // The cookie for pageUrl is preferred; when it is empty the value cached as iPlanetValue
        // at load time is sent instead.
        if (TextUtils.isEmpty(iPlanetValue) || iPlanetValue == null) {
            iPlanetValue = RxSPTool.getString(this, "iPlanetValue");
            RxLogTool.verbose("----", "获取到的iPlanetDirectoryPro值为空,从SP取缓存");
        }
        String url = RxSPTool.getString(CommonWebActivity.this, "loginUrl");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("iPlanetDirectoryPro", iPlanetValue)
                .build();
        final Request loginRequest = new Request.Builder()
                .post(body)
                .url(url + "/v2/delTicket")
                .build();
        // OkHttp calls back on a background thread, so every toast and navigation is posted with
        // runOnUiThread.
        okHttpClient.newCall(loginRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Only the status line is read afterwards, so the body can be closed first.
                response.close();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A successful status other than 200, such as 204, shows the failure toast
                        // with that code; unsuccessful statuses show nothing.
                        if (response.isSuccessful()) {
                            int code = response.code();
                            if (HttpURLConnection.HTTP_OK == code) {
                                //注销，清除本地cook
                                CookieManager cookieManager = CookieManager.getInstance();
                                cookieManager.removeAllCookie();
                                RxSPTool.putBoolean(CommonWebActivity.this, "hasLogin", false);
                                RxSPTool.putBoolean(CommonWebActivity.this, "hasProtocol", false);
                                RxActivityTool.startActivityAndFinishAll(CommonWebActivity.this, LoginActivity.class);
                            } else {
                                ToastUtils.show("注销失败，错误码" + code);
                            }
                        }
                    }
                });
            }
        });
    }

    @JavascriptInterface
    @Override
    public void uploadUserName() {

        String userName = RxSPTool.getString(this, "userName");
        // Passes the stored user name to the page's demoInit, posted to the WebView because bridge
        // calls arrive on another thread.
        final String func = "javascript:demoInit('" + userName + "')";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(func);
            }
        });
    }

    @Override
    public void APPShare() {

    }

    @Override
    public void openWebWithFlagT(String title, String url, String tab, String icon, String share, String collection, String collectionId) {

    }

    @Override
    public void openWebFlagAndRefresh(String title, String url, String tab, String icon, String share, String collection, String collectionId) {

    }

    /**
     * Runs on the UI thread; with location on it asks for permission and starts a one-shot fix,
     * otherwise it opens location settings with request 777 so the return resumes the flow.
     */
    @JavascriptInterface
    @Override
    public void startLocation() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //检测手机是否已经打开了GPS
                if (isLocationEnabled(CommonWebActivity.this)) {
                    requestLocationPermission();
                } else {
                    ToastUtils.show("系统检测到未开启GPS定位服务,请开启");
                    //没有打开，跳转到到设置页面打开
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, REQUEST_PERMISSION_LOCATION);
                }
            }
        });
    }

    /**
     * Same exit as GoBack.
     */
    @JavascriptInterface
    @Override
    public void closeOrigin() {
        setResult(RESULT_OK);
        if (openedFromPush) {
            RxActivityTool.startActivityAndFinishAll(this, HomeActivity.class);
        } else {
            finish();
        }
    }

    /**
     * Menu callback: 1 adds a desktop shortcut, 2 shares the current page, 3 opens the collection
     * dialog; other values do nothing.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setOnClickListener(int type) {
        switch (type) {
            case 1:
                // The icon is fetched on a new thread whose finally posts the message that adds
                // the shortcut.
                new Thread(imageLoader).start();
                showAddDesktopDialog();
                break;
            case 2:
                //分享web链接
                shareContent(lastPageTitle, "分享", lastPageUrl);
                break;
            case 3:
                // The collection time is a full date-and-time stamp of now; the dialog returns
                // under request code 200.
                String collectTime = new android.icu.text.SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
                Intent collectionDialog = new Intent(this, DialogWebActivity.class);
                collectionDialog.putExtra("collectionId", collectionId);
                collectionDialog.putExtra("collectionTitle", lastPageTitle);
                collectionDialog.putExtra("collectionTime", collectTime);
                collectionDialog.putExtra("collectionUrl", lastPageUrl);
                popupView.dismiss();
                startActivityForResult(collectionDialog, 200);
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    @Override
    public void closeOriginWithMsg(String msg) {
        Log.d("----", "closeOriginWithMsg: ");
    }

    /**
     * Like openWeb but also forwards the share, collection, collection id and icon values, and
     * opens for result 10086 so this page reloads on RESULT_OK.
     */
    @JavascriptInterface
    @Override
    public void openWebWithFlag(String title, String url, String tab, String icon, String share, String collection, String collectionId) {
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
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10086);
    }

    @JavascriptInterface
    @Override
    public void openAppOrSmallProgram(String type, String userName, String path, String wechatPath, String id) {
        // Types 4 and 5 launch an installed app by the package name in path; type 3 opens a mini
        // program; any other type, or null, does nothing.
        if (type != null) {
            if (type.equals("4") || type.equals("5")) {
                // For these types userName is kept as the download URL and wechatPath as the file
                // name, read later by the download dialog.
                downloadUrl = userName;
                downloadFileName = wechatPath;
                try {
                    //先尝试能够打开应用
                    if (type.equals("5")) {
                        // Type 5 also sets id as the launch intent's data URI; type 4 only
                        // launches.
                        if (path != null && id != null) {
                            Intent intent = getPackageManager().getLaunchIntentForPackage(path);
                            intent.setData(Uri.parse(id));
                            startActivity(intent);
                        }
                    } else {
                        if (path != null) {
                            startActivity(getPackageManager().getLaunchIntentForPackage(path));
                        }
                    }
                } catch (Exception e) {
                    // Launching throws when the package is not installed, since
                    // getLaunchIntentForPackage then returns null; if download details were given
                    // the user is offered a download.
                    if (userName != null && wechatPath != null) {

                        // The dialog is built on the UI thread because this bridge call arrives on
                        // another thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Dialog downloadDialog = new android.support.v7.app.AlertDialog.Builder(CommonWebActivity.this).setTitle("提示")
                                        .setMessage("应用还未下载，是否下载？")
                                        .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    String url = downloadUrl;
                                                    String fileName = downloadFileName;
                                                    if (url == null || fileName == null || url.equals("") || fileName.equals("")) {
                                                        ToastUtils.show("应用获取失败");
                                                        return;
                                                    }
                                                    ToastUtils.show("下载中");
                                                    // Unlike onClick above, this path uses
                                                    // DownLoadFileService with the file_name extra.
                                                    Intent downloadIntent = new Intent(CommonWebActivity.this, DownLoadFileService.class);
                                                    downloadIntent.putExtra("download_url", url);
                                                    downloadIntent.putExtra("file_name", fileName);
                                                    startService(downloadIntent);
                                                }
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .create();
                                // Touching outside does not close the dialog; the user must pick a
                                // button.
                                downloadDialog.setCanceledOnTouchOutside(false);
                                downloadDialog.show();
                            }
                        });
                    }
                }
            } else if (type.equals("3")) {
                //打开小程序
                try {
                    // 通过WXAPIFactory工厂，获取IWXAPI的实例
                    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                    // The mini program is addressed by the userName argument and opened at path,
                    // always as the release type.
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    // 填小程序原始id
                    req.userName = userName;
                    // 小程序的启动路径
                    req.path = path;
                    // 打开正式版
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("打开小程序错误");
                }
            }
        }
    }

    @JavascriptInterface
    @Override
    public void startIdScan() {
        // Needs storage and camera; the scan returns under 1001 and onActivityResult forwards its
        // text to the page.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // 已经获取权限，配置扫码参数并开始扫码
                            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().create();
                            ScanUtil.startScan(CommonWebActivity.this, 1001, options);
                        } else {
                            // 未获取权限
                            ToastUtils.show("请开启相应权限");
                        }
                    }
                });
    }

    /**
     * Bottom sheet for a multi-file request with four rows: camera through
     * FileChooserOptionListener and ChooserPermissionCallback, gallery (232), file picker (44) and
     * cancel. Every route must end by answering filePathsCallback once.
     */
    private void showFileChooserDialog(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
        dialog.setContentView(view);
        TextView takePicView = view.findViewById(R.id.tv_take_pic);

        takePicView.setOnClickListener(new FileChooserOptionListener(this, filePathCallback, fileChooserParams, dialog));

        TextView picPhotoView = view.findViewById(R.id.tv_pic_photo);
        picPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing with dismiss does not fire the cancel listener, so the callback stays
                // pending for onActivityResult.
                pickImageFromGallery();
                dialog.dismiss();

            }
        });

        TextView picFileView = view.findViewById(R.id.tv_pic_file);
        picFileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FilePickerBuilder filePickerManager = new FilePickerBuilder();
                filePickerManager.withActivity(CommonWebActivity.this);
                filePickerManager.withRequestCode(FILE_PICKER_REQUEST_CODE);  //自定义这里的requestCode
                filePickerManager.withTheme(R.style.AppTheme); //自定义皮肤
                filePickerManager.start();

                dialog.dismiss();
            }
        });

        TextView cancelView = view.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel answers null, which frees the page's file input for another try.
                filePathsCallback.onReceiveValue(null);
                filePathsCallback = null;
            }
        });

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The sheet is the screen width less 16 dp wide and sits 8 dp above the bottom edge.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(this, 16f);//底部弹窗 宽度撑满屏幕
        layoutParams.bottomMargin = DensityUtil.dp2px(this, 8f);
        view.setLayoutParams(layoutParams);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // Outside touches are disabled, so the only cancel routes are the cancel row and the back
        // key handled below.
        dialog.setCanceledOnTouchOutside(false);
        //返回键关闭弹窗时同样回传空值
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface cancelled) {
                filePathsCallback.onReceiveValue(null);
                filePathsCallback = null;
            }
        });
        dialog.show();
    }

    //打开相册，选择图片
    public void pickImageFromGallery() {
        // ACTION_PICK on external images; the chosen URI comes back under 232.
        Intent pickIntent = new Intent();
        pickIntent.setAction(Intent.ACTION_PICK);
        pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, 232);
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    /**
     * The accelerometer listener is registered in onStart and again in onResume, and removed in
     * onPause, so shakes are only detected while the page is in front.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                // 注册到加速度传感器
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                // 注册到加速度传感器
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    protected void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Any single axis past the threshold counts as a shake: x at 27 triggers, while a
            // phone at rest, about 9.8 on one axis, does not.
            if (Math.abs(x) > SHAKE_THRESHOLD || Math.abs(y) > SHAKE_THRESHOLD || Math.abs(z) > SHAKE_THRESHOLD) {
                if (!shaking) {
                    //等待定位结果
                    locationPending = true;
                    //震动中
                    shaking = true;
                    // Feedback timeline: message 1 now (vibrate, sound, open panels), 2 after 500
                    // ms (second vibration), 3 after 1000 ms (clear shaking, close panels).
                    feedbackHandler.sendEmptyMessage(1);
                    feedbackHandler.sendEmptyMessageDelayed(2, 500);
                    feedbackHandler.sendEmptyMessageDelayed(3, 1000);
                    shakeUrl = "";
                    //检查定位权限是否开启
                    int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                    // Without fine location the request goes out at once with an empty GPS value;
                    // with it a one-shot fix starts and onLocationChanged continues the request.
                    if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                        //没有定位权限，只发送access_token
                        gpsCoordinate = "";
                        String shakeToken = RxSPTool.getString(this, "shake_token");
                        if (shakeToken == null || shakeToken.isEmpty()) {
                            //access_token 不存在,重新获取
                            fetchAccessToken();
                        } else {
                            //存在access_token，请求shaking
                            fetchShakeUrl();
                        }

                    } else {
                        try {
                            startAmapLocation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Any previous client is destroyed first so only one is active; the new one takes a single
     * battery-saving fix and reports to onLocationChanged.
     */
    private void startAmapLocation() {
        try {

            //初始化定位，先销毁上一次的定位客户端
            if (locationClient != null) {
                locationClient.onDestroy();
            }
            locationClient = new AMapLocationClient(this);
            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置定位模式为低功耗模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // 只定位一次
            locationOption.setOnceLocation(true);
            // 给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            if (locationClient != null) {
                locationClient.startLocation();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 传感器精度发生变化时调用
    }

    private void updateMessageStatus(String ids) {

        // Marks the message ids read on the otherPageUrl server; the response is not inspected.
        PostRequest<String> request = OkGo.<String>post(RxSPTool.getString(CommonWebActivity.this, "otherPageUrl") + "/api/mymessage/updateStatus")
                .tag(CommonWebActivity.this)
                .params("ids", ids);
        request.execute(new StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {

            }
        });
    }

    private void updateNoticeStatus(String id) {

        // Marks the notice id read on the same server's xzgy endpoint; the response is not
        // inspected.
        PostRequest<String> request = OkGo.<String>post(RxSPTool.getString(CommonWebActivity.this, "otherPageUrl") + "/api/xzgy/updateStatus")
                .tag(CommonWebActivity.this)
                .params("id", id);
        request.execute(new StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {

            }
        });
    }

    //权限处理,定位部分
    private void requestLocationPermission() {
        // Asks for coarse and fine location; on grant a fix starts, on refusal the app settings
        // screen opens so the user can allow it there.
        final RxPermissions rxPermission = new RxPermissions(CommonWebActivity.this);
        rxPermission.request(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new String[]
                {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION} :
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            //申请权限成功
                            startAmapLocation();
                        } else {
                            //申请权限失败
                            ToastUtils.show("请开启位置权限");
                            openAppSettings(CommonWebActivity.this);
                        }
                    }
                });
    }

    /**
     * Asks the shake service which page to open, sending user name, GPS value, token, page URL and
     * Wi-Fi MAC, each encoded with AppUtils.encodeQueryValue; a null MAC is sent as empty.
     */
    private void fetchShakeUrl() {
        String userId = RxSPTool.getString(CommonWebActivity.this, "userName");
        String accessToken = RxSPTool.getString(this, "shake_token");
        String mac = PhoneMacUtils.getWifiMac(getApplicationContext());
        if (mac == null) {
            mac = "";
        }
        String queryUrl = "https://shake.school.example/url" + "?userId=" + AppUtils.encodeQueryValue(userId) + "&gps=" + AppUtils.encodeQueryValue(gpsCoordinate)
                + "&access_token=" + AppUtils.encodeQueryValue(accessToken) + "&url=" + AppUtils.encodeQueryValue(pageUrl) + "&mac=" + AppUtils.encodeQueryValue(mac);
        GetRequest<String> getRequest = OkGo.<String>get(queryUrl)
                .tag(CommonWebActivity.this)
                .cacheKey("commonTwoKey")
                .cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String resBody = response.body();
                Gson gson = new Gson();
                ShakeUrlEntity entity = gson.fromJson(resBody, ShakeUrlEntity.class);
                if (entity != null) {
                    // Code 0 with a URL opens the result page and code 0 without one just ends the
                    // shake; code 2 means the token expired, so a new one is fetched, which
                    // repeats this request; any other code shows the server's message.
                    if (entity.getCode() == 0) {
                        String responseUrl = entity.getData().getUrl();
                        if (responseUrl != null && !responseUrl.isEmpty()) {
                            shakeUrl = responseUrl;
                            shaking = false;
                            openShakeResult();
                        } else {
                            shaking = false;
                        }
                    } else if (entity.getCode() == 2) {
                        //access_token 过期,重新获取一次access_token
                        fetchAccessToken();
                    } else {
                        shaking = false;
                        ToastUtils.show(entity.getMsg());
                    }
                } else {
                    shaking = false;
                    ToastUtils.show("请求返回体为空");

                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                // Errors also clear shaking so the next shake is accepted.
                shaking = false;
                if (response.message() == null || response.message().isEmpty()) {
                    ToastUtils.show("连接错误");

                } else {
                    ToastUtils.show(response.message());
                }
            }
        });
    }

    /**
     * Fetches a new access token for the stored user name, saves it as shake_token and retries
     * fetchShakeUrl; every failure clears shaking and shows a toast.
     */
    private void fetchAccessToken() {
        GetRequest<String> getRequest = OkGo.<String>get("https://shake.school.example/getAccess_token" + "?userId=" + RxSPTool.getString(CommonWebActivity.this, "userName") + "&appkey=YOUR_SHAKE_APP_KEY")
                .tag(CommonWebActivity.this)
                .cacheKey("commonOneKey")
                .cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String resBody = response.body();
                Gson gson = new Gson();
                ShakeTokenEntity entity = gson.fromJson(resBody, ShakeTokenEntity.class);
                if (entity != null) {
                    if (entity.getCode() == 0) {
                        String accessToken = entity.getData().getAccess_token();
                        if (accessToken == null || accessToken.isEmpty()) {
                            shaking = false;
                            ToastUtils.show("access_token值为空");
                        } else {
                            RxSPTool.putString(CommonWebActivity.this, "shake_token", accessToken);
                            fetchShakeUrl();
                        }
                    } else {
                        shaking = false;
                        ToastUtils.show(entity.getMsg());
                    }
                } else {
                    shaking = false;
                    ToastUtils.show("请求返回体为空");

                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                shaking = false;
                if (response.message() == null || response.message().isEmpty()) {
                    ToastUtils.show("连接错误");

                } else {
                    ToastUtils.show(response.message());
                }
            }
        });
    }

    /**
     * Opens ShakeResultActivity with the returned URL and the 摇一摇 title.
     */
    private void openShakeResult() {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", "摇一摇");
        bundle.putString("web_url", shakeUrl);
        Intent nextPage = new Intent(CommonWebActivity.this, ShakeResultActivity.class);
        nextPage.putExtras(bundle);
        startActivity(nextPage);
    }

    /**
     * Offsets are fractions of each panel's own height. false splits the panels, top from 0 to
     * -0.5 and bottom from 0 to 0.5, so a 400 px panel travels 200 px; true brings them back from
     * ±0.5 to just past the middle at ∓0.01.
     */
    private void animatePanels(boolean isMain) {
        float startY = isMain ? -0.5f : 0.0f;
        float endY = isMain ? 0.01f : -0.5f;

        TranslateAnimation topAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, startY,
                Animation.RELATIVE_TO_SELF, endY
        );
        topAnim.setDuration(300);
        // fillAfter keeps each panel drawn where its animation ends.
        topAnim.setFillAfter(true);

        startY = isMain ? 0.5f : 0.0f;
        endY = isMain ? -0.01f : 0.5f;
        TranslateAnimation bottomAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, startY,
                Animation.RELATIVE_TO_SELF, endY
        );
        bottomAnim.setDuration(300);
        bottomAnim.setFillAfter(true);
        // Only the closing animation hides the overlay when it ends.
        if (isMain) {
            bottomAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    overlayLayout.setVisibility(View.GONE);
                    panelHidden = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        panelTop.startAnimation(topAnim);
        panelBottom.startAnimation(bottomAnim);
    }


    /**
     * Runs the three timed shake feedback steps on the thread that created it, the UI thread in
     * initData, using the activity's vibrator, sound pool, overlay and panel animation.
     */
    private static class ShakeFeedbackHandler extends Handler {
        private WeakReference<CommonWebActivity> activityRef;
        private CommonWebActivity activity;

        public ShakeFeedbackHandler(CommonWebActivity activity) {
            super();
            activityRef = new WeakReference<CommonWebActivity>(activity);
            if (activityRef != null) {
                this.activity = activityRef.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Step 1: first vibration, sound, overlay shown and panels opened.
                case 1:
                    activity.vibrator.vibrate(300);
                    //播放摇一摇音效
                    activity.soundPool.play(activity.soundId, 1f, 1f, 0, 0, 1f);
                    activity.overlayLayout.setVisibility(View.VISIBLE);
                    activity.animatePanels(false);
                    break;
                case 2:
                    activity.vibrator.vibrate(300);
                    break;
                // Step 3 ends the debounce window even while a shake request is still running, and
                // closes the panels.
                case 3:
                    activity.shaking = false;
                    activity.animatePanels(true);
                    break;
            }
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 marks a valid fix; anything else only shows the code in a toast.
            if (aMapLocation.getErrorCode() == 0) {

                String province = aMapLocation.getProvince();
                String city = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                String street = aMapLocation.getStreet();
                String addressDetail = aMapLocation.getAddress();
                // Address parts are joined with commas in province, city, district, street,
                // full-address order.
                String place = province + "," + city + "," + district + "," +
                        street + "," + addressDetail;

                double longitude = aMapLocation.getLongitude();//经度
                double latitude = aMapLocation.getLatitude();//纬度
                // The page gets longitude first while the shake request gets latitude first:
                // longitude 120.5 and latitude 31.3 give 120.5,31.3 here and 31.3,120.5 in
                // gpsCoordinate.
                String coordinate = longitude + "," + latitude;

                if (locationPending) {
                    gpsCoordinate = latitude + "," + longitude;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("place", place);
                jsonObject.put("coordinate", coordinate);
                // Sent to the page now and kept in locationInfo so pages loaded later get it in
                // onPageFinished; the one-shot client is then stopped.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:getCurrentLocation('" + jsonObject.toString() + "')");
                    }
                });
                locationInfo = jsonObject.toString();
                if (locationClient != null) {
                    locationClient.stopLocation();
                }
            } else {
                ToastUtils.show("定位出错，错误码=" + aMapLocation.getErrorCode());
            }
        }
        //获取一次定位结果
        if (locationPending) {
            // A pending shake continues whether or not the fix succeeded, using the stored token
            // or fetching one first.
            locationPending = false;
            String accessToken = RxSPTool.getString(CommonWebActivity.this, "shake_token");
            if (accessToken == null || accessToken.isEmpty()) {
                fetchAccessToken();
            } else {
                fetchShakeUrl();
            }
        }
    }

    /**
     * Shares the current page through OnekeyShare with the launcher icon as its image.
     */
    private void shareContent(String title, String desc, String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(desc);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getApplicationContext().getResources(), R.drawable.ic_launcher);
        oks.setImageData(bitmap);
        oks.setUrl(url);
        // 启动分享GUI
        oks.show(this);
    }

}
