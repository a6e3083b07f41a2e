/*
 * Hosts the main screen: a tab bar over a ViewPager whose middle page is a native home fragment
 * and whose other pages are web-view fragments built from the cached school configuration. It also
 * drives a shake feature (accelerometer, optional one-shot location, then a token and URL request
 * chain), QR scans checked against cached allow and deny lists, version checks leading to a
 * download service and an APK install, and tab and launcher badges. initView does first-launch SDK
 * setup, and initData parses the configuration and binds views before building tabs. Request
 * callbacks and sensor events share isShaking, shakeUrl and location.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.ml.scan.HmsScan;
import com.jess.arms.base.BaseActivity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.mob.MobSDK;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.TbsCoreSettings;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.RxNetTool;
import com.vondear.rxtool.RxPermissionsTool;
import com.vondear.rxtool.RxSPTool;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.GeTuiLoginEntity;
import com.belsario.newzjgs.mvp.model.entity.HbData;
import com.belsario.newzjgs.mvp.model.entity.HbEntity;
import com.belsario.newzjgs.mvp.model.entity.HbListResponse;
import com.belsario.newzjgs.mvp.model.entity.IdentityEvent;
import com.belsario.newzjgs.mvp.model.entity.RefreshEvent;
import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;
import com.belsario.newzjgs.mvp.model.entity.ShakeTokenEntity;
import com.belsario.newzjgs.mvp.model.entity.ShakeUrlEntity;
import com.belsario.newzjgs.mvp.model.entity.UpdateEvent;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.belsario.newzjgs.mvp.presenter.HomePresenter;
import com.belsario.newzjgs.mvp.ui.adapter.MainPagerAdapter;
import com.belsario.newzjgs.utils.AppUtils;
import com.belsario.newzjgs.utils.NotificationUtils;
import com.belsario.newzjgs.utils.PhoneMacUtils;
import com.belsario.newzjgs.utils.ReloadHomeInterface;
import com.belsario.newzjgs.utils.SpTools;
import com.belsario.newzjgs.utils.imp.BadgeUpdateCallback;
import com.belsario.newzjgs.utils.imp.JumpToServiceCallback;
import com.belsario.newzjgs.utils.imp.WebToHomeCallback;
import com.belsario.newzjgs.utils.imp.WebUpLoadHandler;
import com.belsario.newzjgs.utils.service.DownLoadAppService;
import com.belsario.newzjgs.utils.shortcutbadger.ShortcutBadger;
import com.belsario.newzjgs.utils.widget.UpdateDialog;
import com.jess.arms.di.component.AppComponent;

import devlight.io.library.ntb.NavigationTabBar;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.CommonDialog;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import unnamed.DaggerHomeComponent;
import unnamed.HomeComponent;
import unnamed.HomeFragment;
import unnamed.HomeView;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.callback.StringCallback;
import unnamed.ToastUtils;
import unnamed.WebViewFragment;

public class HomeActivity extends BaseActivity<HomePresenter>
        implements View.OnClickListener,
        UpdateDialog.ClickCallBack, HomeView, ReloadHomeInterface, WebViewFragment.FileChooserCallback,
        NavigationTabBar.OnTabBarSelectedIndexListener, CancelAdapt, BadgeUpdateCallback,
        JumpToServiceCallback, SensorEventListener, AMapLocationListener, WebToHomeCallback {
    /**
     * Looked up and registered in initData, onStart and onResume; onPause removes every
     * registration for this listener, so shakes are only seen while the screen is in the
     * foreground.
     */
    private SensorManager sensorManager;
    private Sensor sensor;
    private HomeFragment homeFragment;

    @BindView(R.id.home_pager)
    ViewPager mHomePager;
    @BindView(R.id.ntb_horizontal)
    NavigationTabBar mTabBar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rl_shake_container)
    RelativeLayout mRlShakeContainer;
    @BindView(R.id.iv_scan)
    ImageView mIvScan;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_top)
    LinearLayout mTopLayout;
    @BindView(R.id.iv_top_line)
    ImageView mTopLine;
    @BindView(R.id.home_line)
    View mHomeLine;
    @BindView(R.id.iv_bottom_line)
    ImageView mBottomLine;
    @BindView(R.id.layout_bottom)
    LinearLayout mBottomLayout;
    /**
     * Icon resource ids indexed by tab position. Six entries are added but only the first
     * navigationList.size() (five) are read, and entry i must line up with navigationList entry i.
     */
    private ArrayList<Integer> tabSelectedIcons;
    private ArrayList<Integer> tabIcons;
    /**
     * Web pages only, in tab order with the home tab left out: tabs 0, 1, 3 and 4 become entries
     * 0, 1, 2 and 3. Null until initNavigationTabs and again after onDestroy, and empty when app
     * navigation is off.
     */
    private ArrayList<WebViewFragment> tabFragments;
    private FragmentManager fragmentManager;
    private int currentIndex = 2; //底部tab栏初始index
    private WebUpLoadHandler webUploadHandler;
    /**
     * Pending single-file callback from onOpenFileChooser. It is answered once, with the chosen
     * Uri or null, under request code 0x3E8 in onActivityResult, or with null when a new chooser
     * replaces it.
     */
    private ValueCallback<Uri> filePathCallback;
    private MainPagerAdapter pagerAdapter;
    private SchoolEntity schoolEntity;
    private String schoolId;
    private IWXAPI wxApi; // 腾讯sdk
    private BroadcastReceiver wxRefreshReceiver; // 腾讯sdk
    RxPermissions rxPermissions;
    private boolean manualCheck = false; //true:手动检测版本  false:自动检测版本
    private ZfVersionInfo versionInfo;
    private String currentVersion; //请求回的下载链接的版本号
    /**
     * Tab positions found by title while the tabs are built (服务 and 消息). The defaults stay when no
     * tab has that title.
     */
    private int serviceTabIndex = 1; // 服务TabIndex
    private int messageTabIndex = 2; // 消息TabIndex
    /**
     * Holds five entries when app navigation is on, with a local 主页 entry at position 2 that has a
     * name but no URL. It stays null when app navigation is off, which fetchShakeUrl checks.
     */
    private List<SchoolEntity.NavigationListBean> navigationList;
    // 定位
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Last fix as "longitude,latitude", sent with each shake request. It is cleared when location
     * permission is missing and keeps an earlier value when a new fix fails.
     */
    private String location = "";
    /**
     * Token used only by openStartUrl. The shake requests read their own token from preferences
     * under shake_token.
     */
    private String accessToken;
    /**
     * Acts as a one-shake-at-a-time lock. It is set when a shake is detected and released on every
     * end of the request chain: error, empty or rejected result, opened result, or a location
     * start failure.
     */
    private boolean isShaking = false; // 是否摇动了手机
    /**
     * Read only by ShakeResultHandler, which opens the result page only while this is true and
     * shakeUrl is non-empty.
     */
    private boolean shakePending = false;
    /**
     * Cleared at the start of each shake so an old result cannot be reopened, then set from a
     * successful response just before openShakeResult reads it.
     */
    private String shakeUrl;
    private SoundPool soundPool;
    /**
     * Kept from the last download event so that returning from the unknown-sources screen (request
     * 0x3EA) can still start the install.
     */
    private File apkFile;
    /**
     * Per-source counts from updateBadgeWithType. The launcher icon shows their sum, so 3 messages
     * and 2 approvals give 5.
     */
    private int messageBadgeCount = 0;
    private int approveBadgeCount = 0;
    private Unbinder unbinder;
    private UpdateDialog updateDialog;
    /**
     * Counts down 6000 ms in 1000 ms ticks, and only its finish does any work. onDestroy cancels
     * it and drops the reference.
     */
    private TabRefreshTimer tabRefreshTimer = new TabRefreshTimer(this, 6000, 1000);

    /**
     * Overwritten from the cached configuration in initData. It chooses between the five-tab
     * layout and a single page with the tab bar hidden.
     */
    private boolean isAppNavigation = true;

    // X5内核状态 1:可用 0:不可用
    private int tbsCoreState = 0;

    private void showScanIcon() {
        mIvScan.setVisibility(View.VISIBLE);
    }

    private void hideScanIcon() {
        mIvScan.setVisibility(View.GONE);
    }

    private void showSettingIcon() {
        mIvSetting.setVisibility(View.VISIBLE);
    }

    private void hideSettingIcon() {
        mIvSetting.setVisibility(View.GONE);
    }

    // 版本更新
    private String apkDownloadUrl = "";
    /**
     * Assigned in onVersionInfo and read when the dialog is built, so the version response must
     * arrive before showUpdateDialog runs.
     */
    private boolean forceUpdate = false;

    /**
     * 显示升级dialog
     *
     * @param currentVersion
     * @param content
     */
    private void showUpdateDialog(String currentVersion, String content) {
        // The update prompt can be requested both by the notification dialog's cancel listener and
        // by the return from notification settings; this early return keeps it to one dialog.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        View layoutViewUpdate = LayoutInflater.from(this).inflate(R.layout.widget_update_layout, null, false);
        ((TextView) (layoutViewUpdate.findViewById(R.id.tv_update_title))).setText(String.format("%s升级提示", currentVersion));
        ((TextView) (layoutViewUpdate.findViewById(R.id.tv_update_content))).setText(String.format("%s%s", getResources().getString(R.string.tips_update_content), content));
        TextView tvUpdateStatus = layoutViewUpdate.findViewById(R.id.tv_update_tips);

        // On Wi-Fi or mobile data the tip text is replaced. In any other network state the
        // layout's own text stays.
        if (RxNetTool.isWifi(this)) {
            tvUpdateStatus.setText(getString(R.string.tips_update_wifi));
        } else if (RxNetTool.isMobile(this)) {
            tvUpdateStatus.setText(getString(R.string.tips_update_data));
        }
        // Button taps come back through onClickDialogChild, because this activity is passed as the
        // dialog's click callback.
        updateDialog = new UpdateDialog(this, R.style.dialogActivity, false, layoutViewUpdate);

        if (forceUpdate) { //强制更新
            layoutViewUpdate.findViewById(R.id.tv_update_next).setVisibility(View.GONE);
            layoutViewUpdate.findViewById(R.id.tv_update_cancel).setVisibility(View.GONE);
            updateDialog.setOnclickListener(R.id.tv_update_confirm, this);
        } else { //选择更新

            updateDialog.setOnclickListener(R.id.tv_update_next, this);
            updateDialog.setOnclickListener(R.id.tv_update_cancel, this);
            updateDialog.setOnclickListener(R.id.tv_update_confirm, this);
        }

        updateDialog.show();
    }

    /**
     * Second step of a shake. It sends the user name, location, shake token, current tab URL and
     * Wi-Fi MAC, each through AppUtils.encodeQueryValue. Code 0 with a URL opens the result, and
     * code 2 fetches a fresh token, which calls this method again. Every other outcome releases
     * isShaking and shows the server message or a fixed text.
     */
    private void fetchShakeUrl() {
        String userName = RxSPTool.getString(this, "userName");
        String shake_token = RxSPTool.getString(this, "shake_token");
        // currentIndex indexes navigationList directly because both use tab positions, so on the
        // home tab (2) this reads the local entry that was built with only a name.
        String url = navigationList != null ? navigationList.get(currentIndex).getUrl() : null; // 组件当前页面url，无底部导航时没有
        String mac = PhoneMacUtils.getWifiMac(getApplicationContext());
        // A null MAC becomes empty so the request always carries a mac value.
        if (mac == null) mac = "";
        Request request = OkGo.get("https://shake.example/url?userId=" + AppUtils.encodeQueryValue(userName) + "&gps=" + AppUtils.encodeQueryValue(location)
                + "&access_token=" + AppUtils.encodeQueryValue(shake_token) + "&url=" + AppUtils.encodeQueryValue(url) + "&mac=" + AppUtils.encodeQueryValue(mac));
        // Tagged with this activity so that cancelTag in onDestroy stops it. Caching is off, so
        // every shake reaches the network.
        request.tag(this).cacheKey("homeTwoKey").cacheMode(CacheMode.NO_CACHE).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                isShaking = false;
                String msg = response.message();
                if (msg != null && !msg.isEmpty()) {
                    ToastUtils.show(msg);
                } else {
                    ToastUtils.show("连接错误");
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Gson gson = new Gson();
                ShakeUrlEntity entity = gson.fromJson(body, ShakeUrlEntity.class);
                if (entity != null) {
                    if (entity.getCode() == 0) { // 正常
                        String url = entity.getData().getUrl();
                        // An empty URL on code 0 only releases the lock, so that shake ends with
                        // no page and no message.
                        if (url != null && !url.isEmpty()) {
                            isShaking = false;
                            shakeUrl = url;
                            openShakeResult();
                        } else {
                            isShaking = false;
                        }
                    } else if (entity.getCode() == 2) { // access_token过期
                        // isShaking stays set here because the chain continues; fetchAccessToken
                        // either releases it or calls fetchShakeUrl again.
                        fetchAccessToken();
                    } else {
                        isShaking = false;
                        ToastUtils.show(entity.getMsg());
                    }
                } else {
                    isShaking = false;
                    ToastUtils.show("请求返回体为空");
                }
            }
        });
    }

    /**
     * Gets a shake token for the stored user name and saves it under shake_token before retrying
     * fetchShakeUrl. It runs when a shake finds no saved token or when the URL request answers
     * code 2.
     */
    private void fetchAccessToken() {
        String userName = RxSPTool.getString(this, "userName");
        Request request = OkGo.get("https://shake.example/getAccess_token?userId=" + userName + "&appkey=" + "YOUR_APP_KEY");
        request.tag(this).cacheKey("homeOneKey").cacheMode(CacheMode.NO_CACHE).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                isShaking = false;
                String msg = response.message();
                if (msg != null && !msg.isEmpty()) {
                    ToastUtils.show(msg);
                } else {
                    ToastUtils.show("连接错误");
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Gson gson = new Gson();
                ShakeTokenEntity entity = gson.fromJson(body, ShakeTokenEntity.class);
                if (entity != null) {
                    if (entity.getCode() == 0) { // 正常
                        String token = entity.getData().getAccess_token();
                        if (token != null && !token.isEmpty()) {
                            // Saving comes first because fetchShakeUrl reads the token from
                            // preferences, not from this local variable.
                            RxSPTool.putString(HomeActivity.this, "shake_token", token);
                            fetchShakeUrl();
                        } else {
                            isShaking = false;
                            ToastUtils.show("access_token值为空");
                        }
                    } else {
                        isShaking = false;
                        ToastUtils.show(entity.getMsg());
                    }
                } else {
                    isShaking = false;
                    ToastUtils.show("请求返回体为空");
                }
            }
        });
    }

    /**
     * Requests a start page with the in-memory accessToken and opens it in CommonWebActivity under
     * request code 0x309. onActivityResult reloads the first three web tabs when that page returns
     * RESULT_OK. Errors and non-zero codes are dropped without feedback.
     */
    private void openStartUrl() {
        String userName = RxSPTool.getString(this, "userName");
        Request request = OkGo.get("https://shake.example/start_url?userId=" + userName + "&access_token=" + accessToken);
        request.tag(this).cacheKey("homeTwoKey").cacheMode(CacheMode.NO_CACHE).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Gson gson = new Gson();
                ShakeUrlEntity entity = gson.fromJson(body, ShakeUrlEntity.class);
                if (entity != null) {
                    if (entity.getCode() == 0) { // 正常
                        String url = entity.getData().getUrl();
                        if (url != null && !url.isEmpty()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("web_tile", "温馨校园");
                            bundle.putString("web_url", url);
                            Intent intent = new Intent(HomeActivity.this, CommonWebActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0x309);
                        }
                    }
                }
            }
        });
    }

    /**
     * Startup version of the token request, called from initData. It keeps the token in
     * accessToken instead of preferences, then calls openStartUrl, and it never touches isShaking.
     */
    private void fetchAccessTokenAndStart() {
        String userName = RxSPTool.getString(this, "userName");
        Request request = OkGo.get("https://shake.example/getAccess_token?userId=" + userName + "&appkey=" + "YOUR_APP_KEY");
        request.tag(this).cacheKey("homeOneKey").cacheMode(CacheMode.NO_CACHE).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Gson gson = new Gson();
                ShakeTokenEntity entity = gson.fromJson(body, ShakeTokenEntity.class);
                if (entity != null) {
                    if (entity.getCode() == 0) { // 正常
                        String token = entity.getData().getAccess_token();
                        if (token != null && !token.isEmpty()) {
                            accessToken = token;
                            openStartUrl();
                        }
                    }
                }
            }
        });
    }

    /**
     * When notifications are off, it first asks the user to enable them. The update dialog then
     * shows once that prompt is cancelled by either button or by back. Otherwise the update dialog
     * shows at once.
     */
    private void checkNotificationAndShowUpdate(ZfVersionInfo versionInfo) {
        if (!NotificationUtils.isNotificationEnabled(HomeActivity.this)) {
            final CommonDialog dialog = new CommonDialog(HomeActivity.this);
            dialog.setTitle("提示");
            dialog.setMessage("应用更新通知栏显示需要开启通知栏权限,是否去打开");
            dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    try {
                        Intent intent = new Intent();
                        // Picks the settings screen by API level: 26+ and 21–25 open the app
                        // notification settings with different extras, and 19 opens app details.
                        // Any exception retries with app details.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //Android 8.0及以上
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            intent.putExtra(Notification.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            //Android 5.0-7.1
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                            //Android4.4
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            }
                        }
                        // 1003 equals 0x3EB, so the return from settings reaches that branch of
                        // onActivityResult, which shows the update dialog if notifications are now
                        // on.
                        startActivityForResult(intent, 1003);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Fallback when the chosen screen cannot be opened. It uses the same
                        // request code so the return is handled the same way.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, 1003);
                    }
                }
            });
            dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            // 两个按钮（或返回键）都会取消提示框，之后弹出更新提示
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    showUpdateDialog(versionInfo.getCurrentVersion(), versionInfo.getContent());
                }
            });
            dialog.show();
        } else {
            showUpdateDialog(versionInfo.getCurrentVersion(), versionInfo.getContent());
        }
    }


    /**
     * Confirm starts the permission request and dismisses the dialog. Next and cancel only
     * dismiss, so the same version is offered again at the next check.
     */
    @Override
    public void onClickDialogChild(int id) {
        switch (id) {
            case R.id.tv_update_confirm:
                requestStoragePermission();
                updateDialog.dismiss();
                break;
            case R.id.tv_update_next:
                updateDialog.dismiss();
                break;
            case R.id.tv_update_cancel:
                RxLogTool.debug("下次更新");
                updateDialog.dismiss();
                break;
        }
    }

    /**
     * 请求存储权限
     */
    @SuppressLint("CheckResult")
    private void requestStoragePermission() {
        // 请求权限
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // The request emits a single value that is true only when every requested
                        // permission is granted. Only then does the download service start.
                        if (granted) {
                            startDownloadService();
                        } else {
                            ToastUtils.show("请开启存储权限");
                        }
                    }
                });
    }

    // 启动下载服务
    private void startDownloadService() {
        // Starts DownLoadAppService with the URL from the last version response and a fixed
        // download id of 10.
        Intent intent = new Intent(this, DownLoadAppService.class);
        Bundle bundle = new Bundle();
        bundle.putString("download_url", apkDownloadUrl);
        bundle.putInt("download_id", 10);
        // The file name is the text after the last slash plus .apk: a URL ending /files/app_2
        // gives app_2.apk. With no slash, lastIndexOf is -1 and the whole URL is used.
        String apkName = apkDownloadUrl.substring(apkDownloadUrl.lastIndexOf('/') + 1);
        String apkFileName = apkName + ".apk";
        bundle.putString("download_file", apkFileName);
        intent.putExtras(bundle);
        startService(intent);
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Two presses within 2000 ms close the screen. Presses at 10000 ms and 11500 ms finish it,
     * while a second press at 12500 ms only shows the hint again and restarts the window.
     */
    private void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtils.show("再次点击退出APP");
            lastBackPressTime = currentTime;
        } else {
            finish();
        }
    }

    /**
     * Downloads the scan allow and deny lists with the zjgsuToken header and caches them through
     * cacheScanLists. An error, null body, null data or empty list goes to onHbEmpty, which does
     * nothing, so lists cached earlier stay in place.
     */
    private void loadHbList() {
        String zjgsuToken = RxSPTool.getString(this, "zjgsuToken");
        Request request = OkGo.get("https://portal.example/api/v1/noticeIntegration/mobile/getHbmd");
        request.tag(this).cacheKey("homeOneKey")
                .headers(new HttpHeaders("zjgsuToken", zjgsuToken))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onHbEmpty();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Gson gson = new Gson();
                        HbListResponse hbListResponse = gson.fromJson(body, HbListResponse.class);
                        if (hbListResponse != null) {
                            HbData hbData = hbListResponse.getData();
                            if (hbData != null) {
                                List<HbEntity> hbList = hbData.getData();
                                if (hbList != null && hbList.size() > 0) {
                                    cacheScanLists(hbList);
                                } else {
                                    onHbEmpty();
                                }
                            } else {
                                onHbEmpty();
                            }
                        } else {
                            onHbEmpty();
                        }
                    }
                });
    }

    public void onHbEmpty() {

    }

    /**
     * Sorts entries by lx: "1" goes to the allow list and "2" to the deny list, each only when zt
     * is "0". For example, {lx "1", zt "0", dz "a.edu"} is cached as an allow entry, while {lx
     * "2", zt "1"} is dropped.
     */
    public void cacheScanLists(List<HbEntity> hbList) {
        List<String> whiteUrls = new ArrayList<>(); // 白名单
        List<String> blackUrls = new ArrayList<>(); // 黑名单
        for (int i = 0; i < hbList.size(); i++) {
            HbEntity hbEntity = hbList.get(i);
            String lx = hbEntity.getLx();
            if ("1".equals(lx)) {
                if ("0".equals(hbEntity.getZt())) whiteUrls.add(hbEntity.getDz());
            }
            if ("2".equals(lx)) {
                if ("0".equals(hbEntity.getZt())) blackUrls.add(hbEntity.getDz());
            }
        }
        Gson gson = new Gson();
        String whiteJson = gson.toJson(whiteUrls);
        String blackJson = gson.toJson(blackUrls);
        // Both lists are always written, even when empty, so they replace older entries. An empty
        // allow list then refuses every scan in onActivityResult.
        RxSPTool.putJSONCache(this, "jsonWhite", whiteJson);
        RxSPTool.putJSONCache(this, "jsonBlack", blackJson);
    }

    // 启动二维码扫描
    @SuppressLint("CheckResult")
    private void startQrScan() {
        // Starts the list download and the scanner together. The scan result, checked under
        // request 330, uses whatever lists are cached when it returns, which can be from an
        // earlier download. Exceptions are swallowed.
        try {
            loadHbList();
            RxActivityTool.startActivityForResult(this, RequestPermissionActivity.class, 330);
        } catch (Exception ex) {

        }
    }

    /**
     * Builds the tabs from the configuration. The first four server entries go to positions 0, 1,
     * 3 and 4 and a local 主页 entry takes position 2, so the server list needs at least four
     * entries. Position 2 gets the native HomeFragment, and every other position gets a
     * WebViewFragment wired to this activity's callbacks.
     */
    private void initNavigationTabs() {
        if (isAppNavigation) {
            tabIcons = new ArrayList<>();
            tabSelectedIcons = new ArrayList<>();
            tabSelectedIcons.add(R.mipmap.ic_tab_first_selected);
            tabSelectedIcons.add(R.mipmap.ic_tab_second_selected);
            tabSelectedIcons.add(R.mipmap.ic_tab_home_selected);
            tabSelectedIcons.add(R.mipmap.ic_tab_fourth_selected);
            tabSelectedIcons.add(R.mipmap.ic_tab_fifth_selected);
            tabSelectedIcons.add(R.mipmap.ic_tab_first_selected);


            tabIcons.add(R.mipmap.ic_tab_first_normal);
            tabIcons.add(R.mipmap.ic_tab_second_normal);
            tabIcons.add(R.mipmap.ic_tab_home_normal);
            tabIcons.add(R.mipmap.ic_tab_fourth_normal);
            tabIcons.add(R.mipmap.ic_tab_fifth_normal);
            tabIcons.add(R.mipmap.ic_tab_first_normal);


            navigationList = new ArrayList<>();
            tabFragments = new ArrayList<>();

            List<SchoolEntity.NavigationListBean> beanList = schoolEntity.getNavigationList();
            navigationList.add(beanList.get(0));
            navigationList.add(beanList.get(1));

            // Placeholder for the native home page: only its name is set, and that name is used as
            // the tab title.
            SchoolEntity.NavigationListBean addItem = new SchoolEntity.NavigationListBean();
            addItem.setName("主页");

            navigationList.add(addItem);
            navigationList.add(beanList.get(2));
            navigationList.add(beanList.get(3));

            ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
            for (int i = 0; i < navigationList.size(); i++) {
                if (i == 2) {
                    final NavigationTabBar.Model.Builder builder = new NavigationTabBar.Model.Builder(
                            ContextCompat.getDrawable(HomeActivity.this, tabIcons.get(i)),
                            getResources().getColor(R.color.main_color))
                            .title(navigationList.get(i).getName());
                    models.add(builder.selectedIcon(
                            ContextCompat.getDrawable(HomeActivity.this, tabSelectedIcons.get(i))
                    ).build());
                } else {
                    WebViewFragment webViewFragment = WebViewFragment.newInstance(navigationList.get(i).getUrl(), navigationList.get(i).getName(), i);
                    webViewFragment.setFileChooserCallback(this);

                    webViewFragment.setJumpToServiceCallback(this);

                    // Both the 消息 and 审批 pages report badge counts back here, but only 消息 records
                    // its position in messageTabIndex.
                    if (navigationList.get(i).getName().equals("消息")) {
                        webViewFragment.setBadgeUpdateCallback(this);
                        messageTabIndex = i;
                    }
                    if (navigationList.get(i).getName().equals("审批")) {
                        webViewFragment.setBadgeUpdateCallback(this);
                    }

                    webViewFragment.setWebToHomeCallback(this);
                    if (navigationList.get(i).getName().equals("服务")) {
                        serviceTabIndex = i;
                    }

                    final NavigationTabBar.Model.Builder builder = new NavigationTabBar.Model.Builder(
                            ContextCompat.getDrawable(HomeActivity.this, tabIcons.get(i)),
                            getResources().getColor(R.color.main_color))
                            .title(navigationList.get(i).getName());
                    models.add(builder.selectedIcon(
                            ContextCompat.getDrawable(HomeActivity.this, tabSelectedIcons.get(i))
                    ).build());
                    // Added only for web positions, which keeps tabFragments in tab order with
                    // position 2 skipped.
                    tabFragments.add(webViewFragment);
                }
            }

            mTabBar.setModels(models);
            homeFragment = HomeFragment.newInstance();

            pagerAdapter = new MainPagerAdapter(fragmentManager, tabFragments, homeFragment);
            // With five models the limit is 6, more than there are pages, so no page is torn down
            // when switching tabs.
            mHomePager.setOffscreenPageLimit(models.size() + 1);
            mHomePager.setAdapter(pagerAdapter);
            // Binds the bar to the pager and selects currentIndex, which is the home tab on a
            // fresh start.
            mTabBar.setViewPager(mHomePager, currentIndex);
            mTvTitle.setText(navigationList.get(currentIndex).getName());
        } else {
            // Without app navigation the bar is hidden and the pager gets an empty page list. The
            // methods that check tabFragments' size then do nothing.
            mTabBar.setVisibility(View.GONE);

            tabFragments = new ArrayList<>();
            pagerAdapter = new MainPagerAdapter(fragmentManager, tabFragments);
            mHomePager.setOffscreenPageLimit(2);
            mHomePager.setAdapter(pagerAdapter);

            mTvTitle.setText(schoolEntity.getMainTitle());
        }

    }


    /**
     * The title updates even on a repeated tap. For a new tab, the scan icon shows only on
     * position 2 and the settings icon only on the last position (4 with five tabs), and then the
     * pager moves.
     */
    @Override
    public void onStartTabSelected(NavigationTabBar.Model tab, int index) {
        mTvTitle.setText(navigationList.get(index).getName());
        if (currentIndex == index) { //点击相同的tab不跳转
            return;
        }

        if (2 == index) {
            showScanIcon();
        } else {
            hideScanIcon();
        }

        if (index == navigationList.size() - 1) {
            showSettingIcon();
        } else {
            hideSettingIcon();
        }

        mHomePager.setCurrentItem(index);
        currentIndex = index;

    }

    @Override
    public void onEndTabSelected(NavigationTabBar.Model tab, int index) {
    }

    // 创建通知通道
    private void createNotificationChannel(Context context) {
        // Works only on API 26+, creating group 校园推送 and channel "1" with high importance, lights
        // and vibration. Older versions get nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {

                // 通知渠道的组别
                NotificationChannelGroup channelGroup = new NotificationChannelGroup("校园推送", "校园消息推送");
                notificationManager.createNotificationChannelGroup(channelGroup);

                NotificationChannel channel = new NotificationChannel("1", "我的校园推送",
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setGroup("校园推送"); // 通知渠道的组别
                channel.enableLights(true);
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies before any view is inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: the configuration is parsed and views are bound before initNavigationTabs,
     * and listeners are attached only after the tab bar is built. It then registers the
     * accelerometer, loads the shake sound, starts the start-page token chain, checks the version,
     * reports the push registration id, and may open the campus code page.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTopLine.setVisibility(View.GONE);
        mBottomLine.setVisibility(View.GONE);
        registerWxApi();

        // A missing or malformed cache is only logged. schoolEntity then stays null and
        // isAppNavigation keeps its default.
        try {
            String schoolJson = RxSPTool.readJSONCache(this, "schoolCache");
            schoolEntity = JSON.parseObject(schoolJson, SchoolEntity.class);
            isAppNavigation = schoolEntity.isAppNavigation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Saved base URLs are registered with RetrofitUrlManager under login_url and
        // school_common, so requests using those domain names go to the saved hosts.
        String loginUrl = RxSPTool.getString(this, "loginUrl");
        if (loginUrl != null) RetrofitUrlManager.getInstance().putDomain("login_url", loginUrl);

        String otherPageUrl = RxSPTool.getString(this, "otherPageUrl");
        if (otherPageUrl != null) RetrofitUrlManager.getInstance().putDomain("school_common", otherPageUrl);

        schoolId = RxSPTool.getString(this, "schoolId");
        fragmentManager = getSupportFragmentManager();

        unbinder = ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy. RefreshFg, RefreshIdentity and UpdateApk
        // receive their events through it.
        EventBus.getDefault().register(this);

        initNavigationTabs(); // 底部Tab栏目
        setListeners();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
        }
        // A one-stream pool on the system stream holding the shake sound. It is released in
        // onDestroy.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.shake, 1);
        new ShakeResultHandler(this);

        // Starts the token and start-page chain. The page it opens returns under 0x309, which
        // reloads the tabs.
        fetchAccessTokenAndStart();
        checkVersion();

        // 上传推送标识
        String registrationID = JPushInterface.getRegistrationID(this);
        String userName = RxSPTool.getString(this, "userName");
        // Sends the stored user name and the push registration id through the presenter. The reply
        // arrives in onGeTuiLogin, which ignores it.
        mPresenter.geTuiLogin(userName, registrationID);


        String homeShowQr = RxSPTool.getString(this, "homeShowQr");
        // When homeShowQr is "open", a background thread waits 500 ms and then starts
        // CommonWebActivity with the campus code page.
        if ("open".equals(homeShowQr)) { // 弹出校园码
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        Bundle bundle = new Bundle();
                        bundle.putString("web_tile", "校园码");
                        bundle.putString("web_url", "https://campus-code.example/yzy/index.html?yhlx=ef&version=2.0");
                        Intent intent = new Intent(HomeActivity.this, CommonWebActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentIndex", currentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only currentIndex is saved. A bundle without the key restores 0, the first tab, rather
        // than the home default of 2.
        currentIndex = savedInstanceState.getInt("currentIndex", 0);
    }

    /**
     * Opens the shake result page when a message arrives, but only while shakeUrl is non-empty and
     * shakePending is true. It holds a weak reference and also copies the activity into a plain
     * field when it is constructed.
     */
    private static class ShakeResultHandler extends Handler {
        private WeakReference<HomeActivity> activityRef;
        private HomeActivity activity;

        public ShakeResultHandler(HomeActivity activity) {
            activityRef = new WeakReference<>(activity);
            if (activityRef != null) {
                this.activity = activityRef.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity.shakeUrl != null && !activity.shakeUrl.isEmpty()) {
                if (activity.shakePending) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", "摇一摇");
                    bundle.putString("web_url", activity.shakeUrl);
                    Intent intent = new Intent(activity, ShakeResultActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * The scan and settings icons share onClick, and tab taps go to onStartTabSelected.
     */
    private void setListeners() {
        mIvScan.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mTabBar.setOnTabBarSelectedIndexListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor,
                        SensorManager.SENSOR_DELAY_UI);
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
    protected void onResume() {
        super.onResume();
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Back is consumed and sent to handleBackPress instead of the default finish. Other keys go to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // The onceInit flag lives in preferences, so initSdks runs on the first launch after
        // install and is skipped after that. The flag is written before initSdks is called.
        if (!"alreadyDone".equals(RxSPTool.getString(this, "onceInit"))) {
            RxSPTool.putString(this, "onceInit", "alreadyDone");
            initSdks();
        }
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarColor(R.color.colorPrimary);
        immersionBar.init();
        // The returned id is the layout used for this screen. The views it contains are bound
        // later in initData.
        return R.layout.activity_home;
    }

    @Override
    public void onCheckResult(String result) {

    }

    public void onHomeRefreshed() {
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component from the app component with this activity as the view, then
        // injects this activity.
        HomeComponent.Builder builder = DaggerHomeComponent.builder();
        builder.appComponent(appComponent);
        builder.homeView(this);
        builder.build().inject(this); //将当前的Activity注入到HomeComponent中
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onGeTuiLogin(GeTuiLoginEntity entity) {
    }

    @Subscriber
    public void RefreshFg(RefreshEvent event) {
        // Reloads the message page with its configured URL. Both lists must be non-empty, because
        // messageTab turns the tab position into a fragment index.
        if (tabFragments != null && tabFragments.size() > 0) {
            if (navigationList != null && navigationList.size() > 0) {
                messageTab().loadUrlInView(navigationList.get(messageTabIndex).getUrl());
            }
        }
    }

    // messageTabIndex is a tab position; tabFragments leaves out the home tab at position 2
    private WebViewFragment messageTab() {
        // For example, 消息 at position 3 maps to fragment 2, and position 1 stays 1. Position 2
        // cannot occur because it is the home tab.
        return tabFragments.get(messageTabIndex > 2 ? messageTabIndex - 1 : messageTabIndex);
    }

    // 0 跳转服务页，其他值跳转消息页并传入消息类型
    @Override
    public void jumpToService(final int index) {
        // runOnUiThread lets fragments call this from any thread. serviceTabIndex and
        // messageTabIndex are tab positions and are used here as pager positions.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index == 0) {
                    mHomePager.setCurrentItem(serviceTabIndex);
                } else {
                    mHomePager.setCurrentItem(messageTabIndex);
                    messageTab().sendMessageType(index);
                }
            }
        });
    }

    @Subscriber
    public void RefreshIdentity(IdentityEvent event) {
        // Reloads fragment 3, the tab at position 4, with an identity URL built from the stored
        // identitySign. The home fragment is refreshed with origin_type even when there are no
        // tabs.
        if (tabFragments != null && tabFragments.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String sign = RxSPTool.getString(HomeActivity.this, "identitySign");
                    tabFragments.get(3).loadUrlInView(buildIdentityUrl(3, sign));
                }
            });
        }
        if (homeFragment != null) homeFragment.refreshWithOriginType(RxSPTool.getString(this, "origin_type"));
    }

    /**
     * Types 0, 1 and 3 pick the message/index2, message/approveList and my/index paths behind the
     * same switch address, with sign as the user parameter. Any other type returns a fixed
     * fallback address, and only type 3 is used in this class.
     */
    private String buildIdentityUrl(int labelType, String sign) {
        if (labelType == 0) {
            return "http://portal-test.example/switchIdentityToUrl?user=" + sign + "&url=message/index2";
        } else if (labelType == 1) {
            return "http://portal-test.example/switchIdentityToUrl?user=" + sign + "&url=message/approveList";
        } else if (labelType == 3) {
            return "http://portal-test.example/switchIdentityToUrl?user=" + sign + "&url=my/index";
        }
        return "https://www.baidu.com";
    }

    @Override
    protected void onDestroy() {
        // Releases location, sound and timer, leaves the event bus and empties the tab lists.
        // After super it cancels this activity's requests and then all OkGo requests, including
        // those started elsewhere, and unregisters the refresh receiver.
        if (locationClient != null) locationClient.onDestroy();
        if (soundPool != null) soundPool.release();
        if (tabRefreshTimer != null) {
            tabRefreshTimer.cancel();
            tabRefreshTimer = null;
        }
        EventBus.getDefault().unregister(this);
        if (tabFragments != null) {
            tabFragments.clear();
            tabFragments = null;
        }
        if (tabIcons != null) {
            tabIcons.clear();
            tabIcons = null;
        }
        if (tabSelectedIcons != null) {
            tabSelectedIcons.clear();
            tabSelectedIcons = null;
        }
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        OkGo.getInstance().cancelAll();
        if (wxRefreshReceiver != null) unregisterReceiver(wxRefreshReceiver);
    }

    private void startLocation() throws Exception {
        // 初始化定位，先释放上一次摇动的定位客户端
        if (locationClient != null) locationClient.onDestroy();
        // A fresh single-fix client in battery-saving mode is created for each shake that needs a
        // location. Its result arrives in onLocationChanged, which continues the chain, and
        // exceptions go back to onSensorChanged, which releases isShaking.
        locationClient = new AMapLocationClient(this);
        // 定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 低功耗定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 只定位一次
        locationOption.setOnceLocation(true);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);

        // 启动定位
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // The next shake step runs whether or not the fix succeeded. With no saved shake_token
            // it fetches one first; otherwise it asks for the URL straight away.
            if (amapLocation.getErrorCode() == 0) {//定位成功回调信息，设置相关消息
                double latitude = amapLocation.getLatitude();//获取纬度
                double longitude = amapLocation.getLongitude();//获取经度
                // Longitude comes first: latitude 30.2 and longitude 120.1 give "120.1,30.2".
                location = longitude + "," + latitude;
                if (locationClient != null) locationClient.stopLocation();
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
        String token = RxSPTool.getString(this, "shake_token");
        if (token == null || token.isEmpty()) {
            fetchAccessToken();
        } else {
            fetchShakeUrl();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = sensorEvent.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            // A shake is any single axis beyond 25 in magnitude (m/s² on Android). A phone at rest
            // reads about 9.8 on one axis, so holding it still never triggers; x=3, y=4, z=27
            // triggers on z.
            if (Math.abs(x) > 25 || Math.abs(y) > 25
                    || Math.abs(z) > 25) {
                // Further readings are dropped until the current chain releases isShaking, so one
                // shake starts at most one request chain.
                if (!isShaking) {
                    isShaking = true;
                    shakeUrl = "";
                    int check;
                    // API 29+ checks background location and older versions check fine location.
                    // Without the permission, no fix is attempted and the request goes out with an
                    // empty gps value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        check = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    } else {
                        check = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    if (check != PackageManager.PERMISSION_GRANTED) {
                        location = "";
                        String token = RxSPTool.getString(this, "shake_token");
                        if (token == null || token.isEmpty()) {
                            fetchAccessToken();
                        } else {
                            fetchShakeUrl();
                        }
                    } else {
                        // Failures while creating or starting the location client release the lock
                        // here. A started fix that fails still continues the chain in
                        // onLocationChanged.
                        try {
                            startLocation();
                        } catch (Exception e) {
                            e.printStackTrace();
                            isShaking = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens ShakeResultActivity with shakeUrl. Its only caller is fetchShakeUrl, after it stored a
     * non-empty URL.
     */
    private void openShakeResult() {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", "摇一摇");
        bundle.putString("web_url", shakeUrl);
        Intent intent = new Intent(this, ShakeResultActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Compares the class name of every running service that can be listed with serviceName.
     * checkVersion uses this so no new check starts while DownLoadAppService is running.
     */
    private boolean isServiceRunning(String serviceName) {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // 从任务管理器中获取所有Service
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        // 遍历所用Service, 将各个Service的全名(包名+service名)与给定的全名比对,判断该Service是否已经启动了
        if (services.size() <= 0) return false;
        boolean isExist = false;
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).service.getClassName().equals(serviceName)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    private void registerWxApi() {
        // Registers with the WeChat SDK now and again whenever its refresh broadcast arrives. The
        // receiver is unregistered in onDestroy.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false); // 微信注册
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 当有广播发出时执行这个方法
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        registerReceiver(wxRefreshReceiver, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Dispatches by request code: the handler's code for web uploads, 0x309 for the start
        // page, 0x3E8 (1000) for the single-file chooser, 330 for scans, 0x3EA (1002) for the
        // unknown-sources screen and 0x3EB (1003) for notification settings.
        super.onActivityResult(requestCode, resultCode, data);
        if (webUploadHandler != null && requestCode == WebUpLoadHandler.REQUEST_CODE) //Web调用摄像头
            webUploadHandler.onResult(resultCode, data);
        if (requestCode == 0x309 && resultCode == Activity.RESULT_OK) {
            refreshTabFragments();
        }

        // A cancelled or data-less result answers a pending chooser with null, clears it and
        // returns before any other branch runs.
        if (resultCode != RESULT_OK || data == null) {
            if (filePathCallback != null && requestCode == 0x3E8) { //文件选择取消
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }
        }
        if (requestCode == 0x3E8) { //文件选择成功
            // A chooser whose callback is already answered or was never set stops here.
            if (null == filePathCallback) {
                return;
            }
            Uri result = data.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == 330) { // 扫描结果
            if (data != null && resultCode == Activity.RESULT_OK) {
                //获取扫描结果
                HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
                if (hmsScan != null) {
                    String text = hmsScan.originalValue;
                    // Only http and https text is handled. Any other scan result is ignored with
                    // no page and no message.
                    if (text.startsWith("http://") || text.startsWith("https://")) {
                        String jsonWhite = RxSPTool.readJSONCache(this, "jsonWhite");
                        String jsonBlack = RxSPTool.readJSONCache(this, "jsonBlack");
                        Gson gson = new Gson();
                        List<String> whiteList = gson.fromJson(jsonWhite, new TypeToken<List<String>>() {
                        }.getType());
                        List<String> blackList = gson.fromJson(jsonBlack, new TypeToken<List<String>>() {
                        }.getType());
                        // 两个名单都没有时直接放行
                        boolean canOpen = true;

                        // With neither list cached, every URL opens. Once either list exists, a
                        // URL opens only if it matches some allow entry and no deny entry; with
                        // only a deny list cached, canPass stays false and every URL is refused.
                        if (whiteList != null || blackList != null) {
                            boolean canPass = false;
                            if (whiteList != null) {
                                for (int i = 0; i < whiteList.size(); i++) {
                                    String white = whiteList.get(i);
                                    if (inScanList(Uri.parse(text), white)) {
                                        canPass = true;
                                        break;
                                    }
                                }
                            }

                            boolean notBlacklisted = true;
                            if (blackList != null) {
                                for (int i = 0; i < blackList.size(); i++) {
                                    String black = blackList.get(i);
                                    if (inScanList(Uri.parse(text), black)) {
                                        notBlacklisted = false;
                                        break;
                                    }
                                }
                            }
                            // 命中白名单且不在黑名单中才放行
                            canOpen = notBlacklisted && canPass;
                        }

                        if (canOpen) { // 校验通过
                            Bundle bundle = new Bundle();
                            // Meeting sign-in links get the stored user name appended:
                            // "…signInMeeting?id=7" becomes "…signInMeeting?id=7&uid=u1" for user
                            // u1.
                            if (text.contains("signInMeeting")) {
                                String uid = RxSPTool.getString(this, "userName");
                                String meetingUrl = text + "&uid=" + uid;
                                bundle.putString("web_tile", "会议签到");
                                bundle.putString("web_url", meetingUrl);
                            } else {
                                bundle.putString("web_tile", "扫一扫");
                                bundle.putString("web_url", text);
                            }
                            RxActivityTool.startActivity(this, CommonWebActivity.class, bundle);
                        } else { // 校验未通过
                            RxActivityTool.startActivity(this, ScanErrorActivity.class);
                        }
                    }
                }
            }
        } else if (requestCode == 0x3EA && resultCode == Activity.RESULT_OK) { //双重确保打开安装界面
            // Retries the install with the file kept by UpdateApk. It uses the same FileProvider
            // authority, the package name plus .fileProvider, as installApk.
            if (apkFile != null) {
                String authority = RxAppTool.getAppPackageName(this);
                Uri apkUri = FileProvider.getUriForFile(this, authority + ".fileProvider", apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                startActivity(intent);
                RxLogTool.debug(TAG, "弹出安装应用界面");
            } else {
                ToastUtils.show("未获取到安装文件");
            }
        } else if (requestCode == 0x3EB) {
            // Shows the prompt only if notifications are now on. versionInfo was set in
            // onVersionInfo before the notification prompt could appear.
            if (NotificationUtils.isNotificationEnabled(HomeActivity.this)) {
                RxLogTool.debug(TAG, "通知栏权限已打开");
                showUpdateDialog(versionInfo.getCurrentVersion(), versionInfo.getContent());
            }

        }
    }

    // 名单项为主机名或网址：比对扫描地址的主机（含其子域名），网址项还比对协议与路径前缀
    private static boolean inScanList(Uri scanned, String entry) {
        Uri item = Uri.parse(entry.contains("://") ? entry : "//" + entry);
        String host = scanned.getHost();
        String itemHost = item.getHost();
        String path = scanned.getPath() == null ? "" : scanned.getPath();
        // Host comparison ignores case, and a scanned URL without a host never matches.
        return host != null && itemHost != null
                && (host.equalsIgnoreCase(itemHost) || host.toLowerCase().endsWith("." + itemHost.toLowerCase()))
                && (item.getScheme() == null || item.getScheme().equalsIgnoreCase(scanned.getScheme()))
                && (item.getPath() == null || path.startsWith(item.getPath()));
    }

    @Override
    public void updateBadge(final int count) {
        // After 500 ms, a BadgeRefreshTask sends this single count to every tab through
        // TabBadgeTask, affecting the 消息 badge and the launcher count.
        if (mTabBar != null) mTabBar.postDelayed(new BadgeRefreshTask(this, count), 500);
    }

    @Override
    public void updateBadgeWithType(final int count, String type) {
        // Only the types "message" and "approve" change a stored count. After 500 ms the launcher
        // shows their sum, and the 消息 and 审批 tabs update, tab i a further i*100 ms later. For
        // example, message 3 and approve 2 give launcher 5, a 消息 badge of 3 and a 审批 badge of 2.
        if ("message".equals(type)) messageBadgeCount = count;
        if ("approve".equals(type)) approveBadgeCount = count;
        if (mTabBar != null) {
            mTabBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTabBar != null && mTabBar.getModels() != null) {
                        // The sum is read when the runnable runs, not when it is posted, so an
                        // update arriving within those 500 ms is included.
                        int allCount = approveBadgeCount + messageBadgeCount;
                        if (allCount > 0) {
                            ShortcutBadger.applyCount(HomeActivity.this, allCount);
                        } else {
                            ShortcutBadger.removeCount(HomeActivity.this);
                        }


                        for (int i = 0; i < mTabBar.getModels().size(); i++) {
                            final NavigationTabBar.Model tab = mTabBar.getModels().get(i);
                            mTabBar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if ("消息".equals(tab.getTitle())) {
                                        if (messageBadgeCount > 0) {
                                            tab.updateBadgeTitle(String.valueOf(messageBadgeCount));
                                            tab.showBadge();
                                        } else {
                                            tab.hideBadge();
                                        }
                                    }
                                    if ("审批".equals(tab.getTitle())) {
                                        if (approveBadgeCount > 0) {
                                            tab.updateBadgeTitle(String.valueOf(approveBadgeCount));
                                            tab.showBadge();
                                        } else {
                                            tab.hideBadge();
                                        }
                                    }
                                }
                            }, i * 100);
                        }
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onShowFileChooser(WebView webView,
                                   final ValueCallback<Uri[]> filePathCallback,
                                   WebChromeClient.FileChooserParams fileChooserParams) {
        // Asks for storage and camera permission on every call, then passes the multi-file
        // callback and chooser parameters to a lazily created WebUpLoadHandler. Its result returns
        // through onActivityResult under the handler's request code.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            if (webUploadHandler == null)
                                webUploadHandler = new WebUpLoadHandler(HomeActivity.this);
                            webUploadHandler.openFileChooser(filePathCallback, fileChooserParams);
                        } else {
                            ToastUtils.show("请开启相应权限");
                        }
                    }
                });
    }

    @Override
    public void onOpenFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        RxPermissionsTool.Builder builder = RxPermissionsTool.with(this);
        builder.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        builder.requestPermissions();
        filePathCallback = uploadFile;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), 0x3E8);
    }

    @Override
    public void reloadUrl() {
        // Loads the stored homeUrl into the first web page, tab position 0, when tabs exist.
        if (tabFragments != null && tabFragments.size() > 0) {
            String homeUrl = RxSPTool.getString(this, "homeUrl");
            tabFragments.get(0).loadUrlInView(homeUrl);
        }
    }

    public void refreshTabFragments() {
        if (tabFragments == null || tabFragments.size() == 0) return; // 学校未开启底部导航时没有标签页
        // Reloads the pages at tab positions 0, 1 and 3. It needs at least three fragments, which
        // the five-tab layout provides.
        tabFragments.get(0).reloadPage();
        tabFragments.get(1).reloadPage();
        tabFragments.get(2).reloadPage();
    }


    @Override
    public void noticeRefreshOtherWeb() {
        // Same reload as refreshTabFragments without its empty check, so tabs must already have
        // been built.
        tabFragments.get(0).reloadPage();
        tabFragments.get(1).reloadPage();
        tabFragments.get(2).reloadPage();
    }


    @Override
    public void noticeHomeToRequest() {
    }

    @Override
    public void goBackGroundLogin(int index) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan: // 扫一扫
                startQrScan();
                break;
            case R.id.iv_setting: // 设置
                RxActivityTool.startActivity(this, SettingActivity.class);
                break;
        }
    }

    // 倒计时结束后刷新前三个标签页
    private static class TabRefreshTimer extends CountDownTimer {
        /**
         * A weak reference so the pending timer does not keep a finished activity reachable.
         * onFinish reads it back when the countdown ends.
         */
        private final WeakReference<HomeActivity> activityRef;

        public TabRefreshTimer(HomeActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            final HomeActivity activity = activityRef.get();
            activity.refreshTabFragments();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Called when the X5 core finishes initialising. It stores 1 or 0 under tbs, and when the core
     * did not load and no download is running it calls ensureTbsCore.
     */
    QbSdk.PreInitCallback x5InitCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean x5CoreLoaded) {
            Log.d("gggg", "onViewInitFinished: " + x5CoreLoaded);
            if (x5CoreLoaded) {
                tbsCoreState = 1;
            } else {
                tbsCoreState = 0;
            }
            // 先保存本次状态，ensureTbsCore 读到的是本次而不是上次启动的值
            SpTools.putInt(getApplication(), "tbs", tbsCoreState);
            if (!x5CoreLoaded) {
                if (!TbsDownloader.isDownloading()) {
                    // 启动后台下载x5内核任务
                    ensureTbsCore(getApplication());
                }
            }
        }

        @Override
        public void onCoreInitFinished() {

        }

    };

    /**
     * First-launch setup called from initView. It sets the privacy consent flags for the share and
     * location SDKs, creates the notification channel, starts push with debug logging and builds
     * the shared HTTP client. It then applies X5 settings, adds a listener that marks the core
     * usable after install, downloads if needed, and finally initialises the X5 environment, which
     * reports to x5InitCallback.
     */
    private void initSdks() {
        MobSDK.submitPolicyGrantResult(true);
        AMapLocationClient.updatePrivacyShow(getApplication(), true, true);
        AMapLocationClient.updatePrivacyAgree(getApplication(), true);
        createNotificationChannel(getApplication()); // 创建通知渠道
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(getApplication());   // 初始化JPush

        initHttpClient(getApplication());
        HashMap<String, Object> map = new HashMap<>();
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true);
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, true);
        QbSdk.initTbsSettings(map);

        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int errorCode) {
            }


            @Override
            public void onInstallFinish(int errorCode) {
                tbsCoreState = 1;
            }


            @Override
            public void onDownloadProgress(int progress) {
            }
        });
        if (TbsDownloader.needDownload(getApplication(), TbsDownloader.DOWNLOAD_OVERSEA_TBS)) {
            TbsDownloader.startDownload(getApplication());
        }
        QbSdk.initX5Environment(getApplication(), x5InitCallback);
    }

    // X5内核不可用时重置并重新下载，返回当前内核状态
    public int ensureTbsCore(Context context) {
        // A stored 1 or -1 returns at once with no action. Otherwise, if the core is not usable
        // and no download is running, the core is reset, settings are reapplied and a download
        // starts. The return value is always the in-memory tbsCoreState.
        if (SpTools.getInt(context, "tbs") == 1 || SpTools.getInt(context, "tbs") == -1) {
            return tbsCoreState;
        }
        if (tbsCoreState != 1) {
            if (!TbsDownloader.isDownloading()) {
                QbSdk.reset(context);
                initTbsSettings();
                TbsDownloader.startDownload(context);
            }
            return tbsCoreState;
        }
        return tbsCoreState;
    }

    private void initTbsSettings() {
        // Same settings initSdks applies, repeated because ensureTbsCore resets the core just
        // before this runs.
        HashMap<String, Object> map = new HashMap<>();
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true);
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, true);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);
    }

    private void initHttpClient(Application application) {
        // Builds the shared OkGo client at first launch with no log output, 60 s read and write
        // timeouts, a 5 s connect timeout and an in-memory cookie store. Caching and retries are
        // off.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // 请求地址与请求头中带有令牌，不打印网络日志
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.INFO);
        httpClient.addInterceptor(loggingInterceptor);
        httpClient.readTimeout(60000L, TimeUnit.MILLISECONDS);
        httpClient.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        httpClient.connectTimeout(5000L, TimeUnit.MILLISECONDS);
        MemoryCookieStore cookieStore = new MemoryCookieStore();
        httpClient.cookieJar(new CookieJarImpl(cookieStore));
        final HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
        httpClient.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        OkGo okGo = OkGo.getInstance();
        okGo.init(application);
        okGo.setOkHttpClient(httpClient.build());
        okGo.setCacheMode(CacheMode.NO_CACHE);
        okGo.setCacheTime(-1L);
        okGo.setRetryCount(0);
    }

    /**
     * Called by GlobalConfiguration when the app comes back to the foreground on this screen.
     */
    public void onAppForeground() {
        checkVersion();
    }

    public void checkVersion() {
        // Skips the check when no school id is stored or the download service is running. The
        // presenter call runs on a new thread, and its answer comes back through onVersionInfo.
        if (!TextUtils.isEmpty(schoolId) && !isServiceRunning(DownLoadAppService.class.getName())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mPresenter != null) mPresenter.requestVersion(schoolId);
                }
            }).start();
        }
    }

    private void installApk(File file) {
        // API 26+ without install permission opens the unknown-sources screen, which returns under
        // 0x3EA to retry. API 24+ installs through a FileProvider content URI with a read grant,
        // and older versions pass a file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 8.0及以上需先允许安装未知来源应用
                if (!getPackageManager().canRequestPackageInstalls()) {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    //注意这个是8.0新API
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    startActivityForResult(intent, 0x3EA);
                } else {
                    String authority = RxAppTool.getAppPackageName(this);
                    Uri apkUri = FileProvider.getUriForFile(this, authority + ".fileProvider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    startActivity(intent);
                    RxLogTool.debug(TAG, "弹出安装应用界面");
                }
            } else {
                String authority = RxAppTool.getAppPackageName(this);
                Uri apkUri = FileProvider.getUriForFile(this, authority + ".fileProvider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 版本更新
     *
     * @param info 服务端返回的版本信息
     */

    @Override
    public void onVersionInfo(ZfVersionInfo info) {
        // Every "V" is stripped from both versions before comparing, so local "V2.1.0" and server
        // "V2.2.0" compare as "2.1.0" and "2.2.0". Only a result of exactly -1 shows the prompt.
        String appLocalVersion = RxAppTool.getAppVersionName(this).replace("V", "");
        if (info != null) {
            versionInfo = info;
            forceUpdate = info.isForceUpdate();
            currentVersion = info.getCurrentVersion().replace("V", "");
            apkDownloadUrl = info.getDownLoadUrl();
            RxLogTool.verbose(apkDownloadUrl);
            if (AppUtils.compareVersion(appLocalVersion, currentVersion) == -1) {
                checkNotificationAndShowUpdate(info);
            } else {
                // The up-to-date message appears only after checkVersionOnHome. manualCheck is
                // cleared only here, so after a manual check that finds an update the flag stays
                // set until a later up-to-date answer.
                if (manualCheck) {
                    manualCheck = false;
                    showMessage("当前已是最新版本");
                }
            }
        }
    }

    @Override
    public void checkVersionOnHome() {
        manualCheck = true;
        checkVersion();
    }

    @Subscriber
    public void UpdateApk(UpdateEvent event) {
        // Events without a file are ignored. Otherwise the file is kept for a later retry,
        // hasUploadDevice is reset to false, and installation starts.
        if (event.getFile() != null) {
            ToastUtils.show("下载完成!");
            apkFile = event.getFile();
            RxSPTool.putBoolean(this, "hasUploadDevice", false);
            installApk(event.getFile());
        }
    }

}
