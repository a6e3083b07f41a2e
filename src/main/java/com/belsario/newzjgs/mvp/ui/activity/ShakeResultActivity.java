/*
 * Hosts a web page in an X5 WebView and adds a shake gesture on top of it. A strong accelerometer
 * reading plays a vibrate, sound and sliding-panel effect, may take one coarse location fix, then
 * asks a shake server for a URL and loads it in the same view. The shake path runs from
 * onSensorChanged through startLocationOnce and onLocationChanged to requestAccessToken and
 * fetchShakeUrl. The isShaking flag blocks a second shake until a request ends or the one-second
 * effect timer clears it. The page calls back through the "android" JavaScript bridge for
 * location, code scanning, opening pages or apps, and logout, and results from pickers, scanners
 * and child pages come back through onActivityResult by request code.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Icon;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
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
import com.vondear.rxtool.RxPermissionsTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.RxTimeTool;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.ShakeTokenEntity;
import com.belsario.newzjgs.mvp.model.entity.ShakeUrlEntity;
import com.belsario.newzjgs.utils.AESEncrypt;
import com.belsario.newzjgs.utils.AppUtils;
import com.belsario.newzjgs.utils.PhoneMacUtils;
import com.belsario.newzjgs.utils.broadcast.MyReceiver;
import com.belsario.newzjgs.utils.imp.WebUpLoadHandler;
import com.belsario.newzjgs.utils.imp.WebWithAndroidInterface;
import com.belsario.newzjgs.utils.service.DownLoadFileService;
import com.belsario.newzjgs.utils.widget.WebViewRefresh;
import com.belsario.newzjgs.utils.widget.X5WebView;
import com.jess.arms.di.component.AppComponent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import com.lzy.okgo.OkGo;
import unnamed.ToastUtils;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/*
取消AutoSize屏幕适配
 */
public class ShakeResultActivity extends BaseActivity implements
        SensorEventListener,WebWithAndroidInterface, AMapLocationListener, CancelAdapt {
    /**
     * Saved by openAppOrSmallProgram so the download dialog's button handler can read them later.
     * The handler runs after the launch attempt has already failed, so the values must be stored
     * rather than captured.
     */
    private String pendingDownloadUrl;
    private String pendingFileName;
    //摇一摇开合动画的上下两块面板
    private LinearLayout leftPanel;
    private LinearLayout rightPanel;
    /**
     * Container that holds the two panels; it is shown only while the shake effect runs and is
     * hidden again by the end listener of the closing animation.
     */
    private RelativeLayout shakeOverlay;
    /**
     * Latitude and longitude joined by a comma from the last one-shot fix, or empty when location
     * permission is missing. fetchShakeUrl sends it as the gps query parameter.
     */
    private String gpsLocation;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private SoundPool soundPool;
    private Vibrator vibrator;
    /**
     * Id returned by SoundPool.load in initData and played once at the start of each shake.
     */
    private int soundId;
    /**
     * Cleared at the start of each shake and set to the URL the shake server returns.
     * ShakeUrlHandler loads whatever value this holds when its message is handled.
     */
    private String shakeUrl;
    /**
     * Created on the first chooser request from onShowFileChooser. It also receives the results
     * for its own request code in onActivityResult.
     */
    private WebUpLoadHandler uploadHandler;
    private ProgressBar progressBar;
    private FrameLayout webContainer;
    private X5WebView webView;
    private TextView titleView;
    private FrameLayout closeButton;
    private Toolbar toolbar;
    private String pageTitle;
    /**
     * Current page address: the web_url extra plus an optional "?tab=" suffix, later replaced by a
     * shake result URL. It is also sent as the url parameter of the shake request and used to look
     * up cookies.
     */
    private String pageUrl;
    private String pageIcon;
    /**
     * Both are set in onPageFinished; the title keeps its last non-empty value.
     */
    private String loadedUrl;
    private String loadedTitle;
    /**
     * Bitmap used by both shortcut builders when present; when it is null they fall back to the
     * circleblue mipmap.
     */
    private Bitmap shortcutIcon;
    /**
     * Optional web_color extra. When it is present, Color.parseColor turns it into the toolbar
     * background.
     */
    private String themeColor;
    /**
     * Set to true only in onNewIntent when the title is "我的应用". When true, the toolbar back button
     * calls the page's backNotice function instead of navigating.
     */
    private boolean isMyApp = false;
    /**
     * Callback for the single-file chooser that uses request code 1000. The code answers it
     * exactly once, with the picked Uri or null, and then clears it.
     */
    private ValueCallback<Uri> filePathCallback;
    private String tabName;
    private boolean refreshing;
    private WebViewRefresh refreshLayout;
    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    //声明LocationClientOption对象
    public AMapLocationClientOption locationOption = null;
    //摇一摇请求进行中标记
    private boolean isShaking = false;
    /**
     * True only between a shake and the next location callback. It decides whether a fix is stored
     * for the shake request or passed to the page's getCurrentLocation.
     */
    private boolean locateOnce = false;
    private ShakeEffectHandler effectHandler;
    private ShakeUrlHandler urlHandler;
    /**
     * Day-level stamp used by shouldOverrideUrlLoading to build the mobileSecret header value.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Main-thread handler whose message 1 calls addShortcut. That method picks a pinned or a
     * broadcast shortcut by SDK level.
     */
    private Handler handler = new Handler() {
        @SuppressLint("WrongConstant")
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addShortcut();
            }
        }
    };

    /**
     * Returns no layout id. The layout is set in initData itself, only after the URL check passes.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    //遇见相关
    private static class ShakeUrlHandler extends Handler {

        /**
         * The weak reference is resolved once in the constructor. handleMessage then uses the
         * strong activity field it obtained.
         */
        private WeakReference<ShakeResultActivity> activityRef;
        private ShakeResultActivity activity;

        public ShakeUrlHandler(ShakeResultActivity activity) {
            activityRef = new WeakReference<ShakeResultActivity>(activity);
            if (activityRef != null) {
                this.activity = activityRef.get();
            }
        }

        /**
         * Any message loads shakeUrl, whatever its what value. fetchShakeUrl sends message 0 only
         * after it has stored the new URL, so the load sees the fresh value.
         */
        @SuppressLint("WrongConstant")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //跳转到新页面
            activity.webView.loadUrl(activity.shakeUrl);
        }

    }
    /**
     * Runs the three timed steps that onSensorChanged posts for one shake: step 1 at once, step 2
     * after 500 ms and step 3 after 1000 ms.
     */
    private static class ShakeEffectHandler extends Handler {

        private WeakReference<ShakeResultActivity> activityRef;
        private ShakeResultActivity activity;

        public ShakeEffectHandler(ShakeResultActivity activity) {
            activityRef = new WeakReference<ShakeResultActivity>(activity);
            if (activityRef != null) {
                this.activity = activityRef.get();
            }
        }

        @SuppressLint("WrongConstant")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Step 1: a 300 ms vibration, then the sound at full volume on both channels with
                // priority 0, no loop and normal rate. It then shows the overlay and slides the
                // panels apart.
                case 1:
                    //震动
                    activity.vibrator.vibrate(300);
                    //播放声音效果
                    activity.soundPool.play(activity.soundId, 1, 1, 0, 0, 1);
                    //显示动画效果
                    activity.shakeOverlay.setVisibility(View.VISIBLE);
                    activity.animateShakeDoors(false);
                    break;
                // Step 2: a second 300 ms vibration half a second into the effect.
                case 2:
                    activity.vibrator.vibrate(300);
                    break;
                // Step 3: at one second this clears isShaking so a new shake can start, even if
                // the network chain is still pending. It then slides the panels back, and the end
                // listener hides the overlay.
                case 3:
                    activity.isShaking = false;
                    activity.animateShakeDoors(true);
                    break;
            }
        }

    }

    /**
     * 请求获取access_token
     * 根据返回结果发送二次请求获取遇见后的跳转链接
     */
    private void requestAccessToken() {
        // Asks for an access token for the userName stored in preferences. The request is tagged
        // with this activity, so it can be cancelled by that tag.
        Request request = OkGo.get("https://shake.campus.example/getAccess_token?userId=" + RxSPTool.getString(this, "userName") + "&appkey=YOUR_APP_KEY");
        request.tag(this);
        // NO_CACHE makes every call go to the server, so a token is never replayed from cache.
        request.cacheKey("commonOneKey").cacheMode(CacheMode.NO_CACHE).execute(new StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // Every failure branch clears isShaking so the next shake can retry. It shows the
                // server's message, or the fallback text when the message is null or empty.
                super.onError(response);
                isShaking = false;
                if(response.message()!=null&&!response.message().isEmpty()){
                    //响应出错处理
                    ToastUtils.show(response.message());
                }else{
                    ToastUtils.show("连接错误");
                }
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                //请求获取access_token的接口
                String json = response.body();
                Gson gson = new Gson();
                // Gson maps the body to ShakeTokenEntity. Code 0 means success; any other code
                // shows the entity's msg.
                ShakeTokenEntity tokenEntity =gson.fromJson(json, ShakeTokenEntity.class);
                if(tokenEntity!=null){
                    if(tokenEntity.getCode()==0){
                        String accessToken = tokenEntity.getData().getAccess_token();
                        if(accessToken==null||accessToken.isEmpty()){
                            //access_token值为空
                            isShaking = false;
                            ToastUtils.show("access_token值为空");
                        }else{
                            //access接口请求正确，存储access到sp,且发送遇见请求
                            Log.d("----tt", "onSuccess: 获取token成功");
                            // The token is saved under shake_token so later shakes can skip this
                            // call. fetchShakeUrl reads it back from preferences instead of taking
                            // it as an argument, so this put must come first.
                            RxSPTool.putString(ShakeResultActivity.this,"shake_token",accessToken);
                            //请求获取URL接口
                            fetchShakeUrl();
                        }
                    }else{
                        //接口错误处理
                        isShaking = false;
                        ToastUtils.show(tokenEntity.getMsg());
                    }
                }else{
                    //后台返回体为空
                    isShaking = false;
                    ToastUtils.show("请求返回体为空");
                }
            }
        });
    }

    /**
     * 震动时的提示动画
     * @param isOpen
     */
    private void animateShakeDoors(boolean isOpen) {
        // Offsets are fractions of each panel's own height on the Y axis. With isOpen false, the
        // left panel moves from 0 to -0.5 (up half its height) and the right from 0 to 0.5 (down).
        // With isOpen true, both start from those offsets and stop 1% past rest, toward each
        // other.
        float leftFromY, leftToY, rightFromY, rightToY;
        if (isOpen) {
            leftFromY = -0.5f;
            leftToY = 0.01f;
            rightFromY = 0.5f;
            rightToY = -0.01f;
        } else {
            leftFromY = 0.0f;
            leftToY = -0.5f;
            rightFromY = 0.0f;
            rightToY = 0.5f;
        }

        // X stays at 0 from start to end, so only the vertical slide changes. Both animations last
        // 500 ms and keep their end position through setFillAfter.
        TranslateAnimation leftDoorAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, leftFromY, Animation.RELATIVE_TO_SELF, leftToY);
        /*如果设置相对于self,那么当前view的绘制是根据当前view来定的，那么比如传入fromY = 0.5f,toY = 1f那么就表示由view绘制的
        原点向ydelta方向移动的距离为开始时的0.5f,结束时1.0，表示当前view的绘制从高度0.5到1 */

        leftDoorAnim.setDuration(500);
        /*设置动画的数据结束后的状态，这里设置为true，表示动画结束后停留在结束时的位置,如果设为false,则动画结束后回到动画未开始时的位置*/
        leftDoorAnim.setFillAfter(true);
        TranslateAnimation rightDoorAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, rightFromY, Animation.RELATIVE_TO_SELF, rightToY);
        rightDoorAnim.setDuration(500);
        /*设置动画的数据结束后的状态，这里设置为true，表示动画结束后停留在结束时的位置,如果设为false,则动画结束后回到动画未开始时的位置*/
        rightDoorAnim.setFillAfter(true);
        // Only the closing pass gets a listener, placed on the right panel. Both panels run for
        // the same 500 ms, so its end marks the end of the whole effect.
        if (isOpen) {
            rightDoorAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Log.d("----", "onAnimationStart: 开始");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.d("----", "onAnimationEnd: 结束");
                    // A zero-distance animation replaces the finished fill-after animation on both
                    // panels. It is assigned with setAnimation, not started, before the overlay is
                    // hidden.
                    TranslateAnimation resetAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
                    leftPanel.setAnimation(resetAnim);
                    rightPanel.setAnimation(resetAnim);

                    //界面还原
                    shakeOverlay.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Log.d("----", "onAnimationRepeat: repeat");
                }
            });
        }

        leftPanel.startAnimation(leftDoorAnim);
        rightPanel.startAnimation(rightDoorAnim);
    }

    /**
     * 获取遇见后得到的Url
     */
    private void fetchShakeUrl(){
        // Name and token come from preferences, so this works both right after requestAccessToken
        // stores a token and on later shakes. All five query values pass through
        // AppUtils.encodeQueryValue.
        String userName = RxSPTool.getString(this, "userName");
        String shakeToken = RxSPTool.getString(this, "shake_token");
        String wifiMac = PhoneMacUtils.getWifiMac(getApplicationContext());
        //如果mac获取失败，则传递空字符串
        if(wifiMac==null){
            wifiMac = "";
        }
        Request request = OkGo.get("https://shake.campus.example/url?userId=" + AppUtils.encodeQueryValue(userName) + "&gps=" + AppUtils.encodeQueryValue(gpsLocation)
                + "&access_token=" + AppUtils.encodeQueryValue(shakeToken) + "&url=" + AppUtils.encodeQueryValue(pageUrl) + "&mac=" + AppUtils.encodeQueryValue(wifiMac));
        request.tag(this);
        request.cacheKey("commonTwoKey").cacheMode(CacheMode.NO_CACHE).execute(new StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                isShaking = false;
                if(response.message()!=null&&!response.message().isEmpty()){
                    //响应出错处理
                    ToastUtils.show(response.message());
                }else{
                    ToastUtils.show("连接错误");
                }
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String json = response.body();
                Gson gson = new Gson();
                ShakeUrlEntity urlEntity =gson.fromJson(json, ShakeUrlEntity.class);
                if(urlEntity!=null){
                    // Code 0 carries the result URL. An empty URL means there is nothing to open,
                    // so the page stays and only the flag is cleared.
                    if(urlEntity.getCode()==0){
                        String url = urlEntity.getData().getUrl();
                        if(url==null||url.isEmpty()){
                            //首次遇见url为空，停留在当前界面，不做任何操作
                            isShaking = false;
                        }else{
                            isShaking = false;
                            // The URL becomes both shakeUrl, for the handler's load, and pageUrl.
                            // Later shakes then report it as the url parameter, and cookie lookups
                            // use it.
                            shakeUrl = url;
                            //修改当前url且加在当前页面，页面跳转
                            pageUrl = url;
                            // The load is posted through urlHandler only while the web view
                            // exists. onDestroy sets webView to null.
                            if(webView!=null){
                                urlHandler.sendEmptyMessage(0);
                            }
                        }

                    }else if(urlEntity.getCode()==2){
                        //token过期,reAccess_token,再进行一次请求
                        requestAccessToken();
                    }else{
                        //接口错误处理
                        isShaking = false;
                        ToastUtils.show(urlEntity.getMsg());
                    }
                }else{
                    //后台返回体为空
                    isShaking = false;
                    ToastUtils.show("请求返回体为空");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is handled separately: WebUpLoadHandler's own code, 1000 for the file
        // chooser, 10086 for child pages, 200 for a message, and 1001 for the code scanner.
        if (uploadHandler != null && requestCode == WebUpLoadHandler.REQUEST_CODE) {
            uploadHandler.onResult(resultCode, data);
        }
        // When the chooser is cancelled or returns no data, the callback gets null so the page can
        // open the chooser again. The method then returns early.
        if (resultCode != RESULT_OK || data == null) {
            //选择文件取消时回传空值
            if (filePathCallback != null && requestCode == 1000) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }
        }
        // Code 10086 comes from openWebWithFlag and openWebWithRefresh. Reloading lets the page
        // show changes made in the child page.
        if (resultCode == RESULT_OK && 10086 == requestCode) {
            webView.reload();
        }
        if (requestCode == 200 && data != null) {
            ToastUtils.show(data.getStringExtra("msg"));
        }
        // Successful chooser path: the picked Uri goes to the callback, which is then cleared so
        // it is never answered twice.
        if (requestCode == 1000) {
            if (filePathCallback == null) {
                return;
            }
            Uri result = data.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            //扫码结果回传给H5
            HmsScan scanResult = data.getParcelableExtra(ScanUtil.RESULT);
            // The scanned text is JSON-encoded into a quoted string literal, then each % is
            // doubled because the URL is decoded before it runs. Example: scanned A%41 becomes
            // "A%2541", which decodes back to "A%41", so uploadScanId receives the exact text.
            if (scanResult != null) {
                //javascript: URLs are percent-decoded before they run
                final String js = "javascript:uploadScanId(" + JSON.toJSONString(scanResult.originalValue).replace("%", "%25") + ")";
                if (webView != null) {
                    // Posting to the web view runs loadUrl on its own thread after the result is
                    // delivered.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(js);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its parent before it is stopped, cleared and destroyed.
        // The field is then set to null so later callbacks skip it through their null checks.
        try {
            if (null != webView) {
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

            // The location client and sound pool are released too. Any throwable is printed, so
            // the finally block always reaches super.onDestroy.
            if(locationClient!=null){
                //销毁定位客户端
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
        // The back key walks back through the web history. With no history it finishes with
        // RESULT_OK. Returning true consumes the key so the default back handling does not run as
        // well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                if (webView != null) {
                    webView.goBack();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                setResult(RESULT_OK);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 打开应用详情设置页
     *
     */
    private void openAppSettings(Context context) {
        // Opens this package's app-details settings page so the user can grant a permission that
        // was denied. startLocation calls it after a refused location request.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        startActivity(intent);

    }


    /**
     * 截取cookie的特定值
     *
     * @param cookieName
     * @param cookies
     * @return
     */
    private String getCookieValue(String cookieName, String cookies) {
        // Splits the cookie header on ";", trims each part, and returns the text after the name
        // from the first part that contains it. Example: "a=1; iPlanetDirectoryPro=xyz" with the
        // name "iPlanetDirectoryPro=" gives "xyz". A null header throws inside the try and yields
        // "".
        try {
            String[] parts = cookies.split(";");
            for (String part : parts) {
                part = part.trim();
                if (part.contains(cookieName)) {
                    return part.substring(cookieName.length());
                }
            }
            return "";
        } catch (NullPointerException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * 定位服务
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means the fix succeeded. Any other code is only logged with its error
            // information.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。

                String province = aMapLocation.getProvince();
                String city = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                String street = aMapLocation.getStreet();
                String address = aMapLocation.getAddress();
                double longitude = aMapLocation.getLongitude();
                double latitude = aMapLocation.getLatitude();

                // place joins five address fields with commas. coordinate is longitude first, the
                // reverse of the latitude-first gpsLocation that the shake request uses.
                String place = province + "," + city + "," + district + "," + street + "," + address;
                String coordinate = longitude + "," + latitude;

                // A shake fix is only stored for the server. Otherwise the JSON object {place,
                // coordinate} is passed to the page's getCurrentLocation as a single-quoted string
                // argument.
                if(locateOnce){
                    //locateOnce的作用，用于单纯记录当次获取到的GPS信息，本次不调用前端方法
                    gpsLocation = latitude + "," + longitude;
                }else{
                    //拼接json
                    JSONObject locationBody = new JSONObject();
                    locationBody.put("place",place);
                    locationBody.put("coordinate",coordinate);
                    //传递坐标给H5
                    if(webView!=null){
                        webView.loadUrl("javascript:getCurrentLocation('" + locationBody.toString() + "')");
                    }
                }
                //定位完成且获取地址信息后停止定位
                if (locationClient != null) {
                    locationClient.stopLocation();
                }
            } else {
                //定位失败
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }

        }

        // This runs even when the fix failed or was null, so the shake request still goes out with
        // whatever gpsLocation held before. The flag is reset first so later fixes go to the page.
        if(locateOnce){
            //确保每次获取到GPS信息后将标记设为false
            locateOnce = false;
            //首次摇一摇不需要调用前端的接口,传递gps到后台获取配置Url即可
            String shakeToken = RxSPTool.getString(ShakeResultActivity.this, "shake_token");
            if(shakeToken==null||shakeToken.isEmpty()){
                //access_token为空，调用access的获取配置的Url
                requestAccessToken();
            }else{
                //access_token存在，直接请求URL配置的接口
                fetchShakeUrl();
            }
        }
    }

    /**
     * 开启接受方定位
     * @throws Exception
     */
    @SuppressLint("CheckResult")
    private void startLocationWithAddress() throws Exception {
        //初始化客户端
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(this);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // startLocation uses this client when the page asks for location. Address data is
        // requested so the place fields are filled, and the single fix stops the client, which
        // startLocation then reuses.
        locationOption.setOnceLocation(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }
    /**
     * 开启发送方单次定位（只需要获取经纬度信息）
     * @throws Exception
     */
    @SuppressLint("CheckResult")
    private void startLocationOnce() throws Exception {
        //初始化客户端，先销毁上一次的定位客户端
        if (locationClient != null) {
            // The previous client is destroyed before it is replaced, so only one client sends
            // callbacks here. This one-shot client skips address lookup because the shake only
            // needs coordinates.
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(ShakeResultActivity.this);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位回调监听
        locationClient.setLocationListener(ShakeResultActivity.this);
        //设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置为单次定位
        locationOption.setOnceLocation(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);

        //启动定位
        if (null != locationClient) {
            locationClient.startLocation();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Re-reads the same extras as initData when the activity is reused. Of these, only
            // this path sets isMyApp.
            pageTitle = intent.getStringExtra("web_tile");
            if ("我的应用".equals(pageTitle)) {
                isMyApp = true;
            }
            pageIcon = intent.getStringExtra("web_icon");
            String msgId = intent.getStringExtra("web_msg_id");
            tabName = intent.getStringExtra("web_tab");
            String isShare = intent.getStringExtra("web_share");
            if (isShare != null) {
                if (isShare.equals("1")) {

                }
            }
            String isCollection = intent.getStringExtra("web_collection");
            if (isCollection != null) {
                if (isCollection.equals("1")) {

                }
            }
            // With a tab, the tab is appended as a query. For example, web_url ".../app" with tab
            // "news" gives ".../app?tab=news". Without a tab, web_url is used as it is.
            pageUrl = TextUtils.isEmpty(tabName) ? intent.getStringExtra("web_url") : (intent.getStringExtra("web_url") + "?tab=" + tabName);
            if(!TextUtils.isEmpty(pageTitle)){
                titleView.setText(pageTitle);
            }

            if (TextUtils.isEmpty(pageUrl)) {
                finish();
            }
            // The session cookie for the new page is cached under iPlanetValue, so gotoLogin can
            // fall back to it when the live cookie is missing.
            String cookie = CookieManager.getInstance().getCookie(pageUrl);
            String iPlanetDirectoryPro= getCookieValue("iPlanetDirectoryPro=",cookie);
            if (!TextUtils.isEmpty(iPlanetDirectoryPro)) {
                RxSPTool.putString(ShakeResultActivity.this,"iPlanetValue",iPlanetDirectoryPro);
            }
            if(webView!=null){
                webView.loadUrl(pageUrl);
            }
        }
    }

    @Override
    protected void onPause() {
        // Listening stops while the activity is paused. onStart and onResume register it again, so
        // shakes only count while the page is visible.
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取传感器管理器
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (this.sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0..2] are the x, y and z accelerations in m/s². A reading above 25 on any axis,
        // about two and a half times gravity, counts as a shake, so a phone held still at about
        // 9.8 never triggers it.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];


            if (Math.abs(x) >25|| Math.abs(y) > 25 || Math.abs(z) > 25) {
                // The isShaking guard lets only one shake chain run at a time. The three effect
                // steps are queued at once, with their delays handled by effectHandler.
                if (!isShaking) {
                    isShaking = true;
                    locateOnce = true;
                    effectHandler.sendEmptyMessage(1);
                    effectHandler.sendEmptyMessageDelayed(2, 500);
                    effectHandler.sendEmptyMessageDelayed(3, 1000);
                    //震动了
                    shakeUrl = "";
                    //检查定位权限
                    int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                    // Without coarse location permission, no fix is taken and gps is sent empty.
                    // The stored token decides whether the chain starts with requestAccessToken or
                    // goes straight to fetchShakeUrl.
                    if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                        gpsLocation = "";
                        //首次摇一摇不需要调用前端的接口,传递gps到后台获取配置Url即可
                        String shakeToken = RxSPTool.getString(ShakeResultActivity.this, "shake_token");
                        if(shakeToken==null||shakeToken.isEmpty()){
                            //access_token为空，调用access的获取配置的Url
                            requestAccessToken();
                        }else{
                            //access_token存在，直接请求URL配置的接口
                            fetchShakeUrl();
                        }
                    }else{
                        try {
                            // With permission, one fix is taken first. Because locateOnce is true,
                            // onLocationChanged stores it and then starts the same token check.
                            startLocationOnce();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    @Override
    public void checkVersion() {
    }

    @Override
    @JavascriptInterface
    public void uploadUserName() {
        // Builds the page call demoInit('userName') and posts it to the web view, because bridge
        // methods can be called off the UI thread.
        final String js = "javascript:demoInit('" + RxSPTool.getString(this, "userName") + "')";
        if (this.webView != null) {
            this.webView.post(new Runnable() {
                public void run() {
                    webView.loadUrl(js);
                }
            });
        }
    }

    @Override
    @JavascriptInterface
    public void reLogin() {
        Log.d("----", "reLogin: ");
    }

    @Override
    @JavascriptInterface
    public void gotoLogin() {
        // Logout: takes the session value from the page cookie, falling back to the copy cached in
        // preferences. It POSTs that value to loginUrl plus "/v2/delTicket" before clearing the
        // local state.
        String cookie = CookieManager.getInstance().getCookie(pageUrl);
        RxLogTool.verbose("----", "cook是--->" + (cookie == null ? "null" : "已获取"));
        String iPlanetDirectoryPro = getCookieValue("iPlanetDirectoryPro=", cookie);
        if (TextUtils.isEmpty(iPlanetDirectoryPro) || iPlanetDirectoryPro == null) {
            iPlanetDirectoryPro = RxSPTool.getString(ShakeResultActivity.this, "iPlanetValue");
            RxLogTool.verbose("----", "获取到的iPlanetDirectoryPro值为空,从SP取缓存");
        }
        String loginUrl = RxSPTool.getString(this, "loginUrl");
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("iPlanetDirectoryPro", iPlanetDirectoryPro)
                .build();

        Call call = client.newCall(new okhttp3.Request.Builder()
                .post(formBody)
                .url(loginUrl + "/v2/delTicket").build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back off the main thread, so the toast is moved to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is closed first. The status code and isSuccessful still work after
                // closing, since they come from the status line.
                response.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            int code = response.code();
                            if (200 == code) {
                                // On HTTP 200, all cookies are cleared, the hasLogin and
                                // hasProtocol flags are reset, and LoginActivity opens while every
                                // other activity is finished.
                                CookieManager.getInstance().removeAllCookie();
                                RxSPTool.putBoolean(ShakeResultActivity.this, "hasLogin", false);
                                RxSPTool.putBoolean(ShakeResultActivity.this, "hasProtocol", false);
                                RxActivityTool.startActivityAndFinishAll(ShakeResultActivity.this, LoginActivity.class);
                            } else {
                                ToastUtils.show("注销失败，错误码" + code);
                            }
                        }
                    }
                });
            }
        });
    }


    @Override
    public void updateBadgeNew(int count, String type) {
    }

    @Override
    public void jumpToService(int serviceId) {
    }

    @Override
    public void jumpToOriginQr() {
    }


    /**
     * Turns a download started in the web view into a preview in TbsFileOpenActivity. It passes
     * the URL, the file name taken from Content-Disposition, and the length.
     */
    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            RxLogTool.debug(TAG, "当前预览文件地址url--------.》" + url + ",contentDisposition--->" + contentDisposition + "，文件类型minitype--->" + mimetype + ",文件长度contentLength------>" + contentLength + ",userAgent---》" + userAgent);
            // Downloads without a URL, without Content-Disposition, or with an unknown length (-1)
            // are ignored.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(contentDisposition) && contentLength != -1) {
                Bundle bundle = new Bundle();
                bundle.putString("fileUrl", url);
                int fileNameIndex = contentDisposition.indexOf("filename=");
                int camelFileNameIndex = contentDisposition.indexOf("fileName=");
                String fileName = "";
                // Example: `attachment; filename="report.pdf"` gives the substring `"report.pdf"`,
                // and removing the quotes leaves report.pdf. With neither key present, the name
                // stays empty.
                if (fileNameIndex >= 0) {
                    fileNameIndex += "filename=".length();
                    fileName = contentDisposition.substring(fileNameIndex);
                } else if (camelFileNameIndex >= 0) {
                    // "fileName=" has the same length as "filename=" (nine characters), so this
                    // offset lands right after the key.
                    camelFileNameIndex += "filename=".length();
                    fileName = contentDisposition.substring(camelFileNameIndex);
                }
                fileName = fileName.replace("\"", "");
                bundle.putString("fileName", fileName);
                bundle.putLong("fileLength", contentLength);
                RxActivityTool.startActivity(ShakeResultActivity.this, TbsFileOpenActivity.class, bundle);
            }
        }
    }


    /**
     * A marquee only scrolls when the TextView is single-line, selected and focusable, so all of
     * these are set together.
     */
    private void enableMarquee(TextView title) {
        if (title != null) {
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            title.setSingleLine(true);
            title.setSelected(true);
            title.setFocusable(true);
            title.setFocusableInTouchMode(true);

        }
    }

    @SuppressLint({"WrongConstant", "ResourceType"})
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Sets the window to full brightness and a white status bar with dark icons before the
        // content is built.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.screenBrightness = 1.0f;
        this.getWindow().setAttributes(params);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.white);
        immersionBar.statusBarDarkFont(true, 0.5f);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        pageTitle = getIntent().getStringExtra("web_tile");
        pageIcon = getIntent().getStringExtra("web_icon");
        String msgId = getIntent().getStringExtra("web_msg_id");
        tabName = getIntent().getStringExtra("web_tab");
        pageUrl = TextUtils.isEmpty(tabName) ? getIntent().getStringExtra("web_url") : (getIntent().getStringExtra("web_url") + "?tab=" + tabName);
        themeColor = getIntent().getStringExtra("web_color");
        String isShare = getIntent().getStringExtra("web_share");
        if (isShare != null) {
            if (isShare.equals("1")) {

            }
        }
        String collectionId = getIntent().getStringExtra("web_collection_id");
        String isCollection = getIntent().getStringExtra("web_collection");
        if (isCollection != null) {
            if (isCollection.equals("1")) {

            }
        }
        // Without a URL there is nothing to show, so the activity finishes before inflating a
        // layout or creating the web view.
        if (TextUtils.isEmpty(pageUrl)) {
            finish();
            return;
        }
        setContentView(R.layout.common_activity_web);

        progressBar = this.findViewById(R.id.progress_horizontal);
        toolbar = findViewById(R.id.tool_bar);
        refreshLayout = this.findViewById(R.id.refresh);
        titleView = this.findViewById(R.id.title_tv);
        FrameLayout leftFrame = this.findViewById(R.id.left_frames);
        closeButton = this.findViewById(R.id.close_frames);
        this.findViewById(R.id.view_title_line);
        webContainer = this.findViewById(R.id.web_container);
        /*
        快速摇一摇相关
         */
        shakeOverlay = this.findViewById(R.id.shake_overlay);
        leftPanel = this.findViewById(R.id.shake_door_left);
        rightPanel = this.findViewById(R.id.shake_door_right);
        //创建摇一摇相关Handler
        effectHandler = new ShakeEffectHandler(this);
        urlHandler = new ShakeUrlHandler(this);
        //初始化音效声音,获取要播放的音频id
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundPool.load(this, R.raw.shake_sound, 1);
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

        // The web view is created in code and added to web_container with full width and height,
        // not inflated from the layout.
        if (webView == null) {
            webView = new X5WebView(this);

        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webContainer.addView(webView);

        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
        // Color.parseColor throws on an unparseable color. A missing color falls back to white
        // with the login_tab_color title.
        if (!TextUtils.isEmpty(themeColor)) {
            titleView.setTextColor(getResources().getColor(R.color.bg_color_app_faded));
            toolbar.setBackgroundColor(Color.parseColor(themeColor));
            toolbar.setNavigationIcon(R.mipmap.btn_back);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.login_tab_color));
            toolbar.setBackgroundColor(getResources().getColor(R.color.white));
            toolbar.setNavigationIcon(R.mipmap.btn_back);
        }

        enableMarquee(titleView);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // For "我的应用" the page handles back itself through backNotice('fh'). "我的邮件" always
                // closes. Other pages step back through history and close when there is none.
                if (isMyApp) {
                    String js = "javascript:backNotice('fh')";
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(js);
                            }
                        });
                    }
                } else {
                    if ("我的邮件".equals(pageTitle)) {
                        //返回当前页面
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (webView.canGoBack()) {
                            if (webView != null) {
                                webView.goBack();
                            }
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        progressBar.setMax(100);
        webView.setDownloadListener(new DownloadHandler());
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshing = false;
                webView.reload();
            }
        });
        //webView配置
        configureWebSettings();
        configureWebClients();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers the accelerometer listener at UI rate. onResume repeats this and onPause
        // removes it.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }

    }

    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.supportMultipleWindows();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);//允许js交互
        webSettings.setPluginsEnabled(true);
        //设置自定义的UserAgent加上相应的可以类似Wechat之类的使用UA来判别
        String userAgentString = webSettings.getUserAgentString();
        // The ";campusapp" suffix on the user agent lets pages tell they run inside this app.
        userAgentString = userAgentString + ";campusapp";
        webSettings.setUserAgentString(userAgentString);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        //setBuiltInZoomControls(true)也要设置
        webSettings.setBuiltInZoomControls(true);// 设置手势缩放
        webSettings.setDisplayZoomControls(false); // 隐藏缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        // Images stay off until the first page finishes. onPageFinished turns them on, so text can
        // render first.
        webSettings.setLoadsImagesAutomatically(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // The app cache sits in a "zfwebCache" folder under the external cache directory, with no
        // size limit.
        webSettings.setAppCachePath(this.getExternalCacheDir().getAbsolutePath() + File.separator + "zfwebCache");
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }


    private void configureWebClients() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress values from the chrome client (0 to 100) match the bar's max set in
                // initData.
                progressBar.setProgress(progress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The page's own title is shown only when the intent gave no title.
                if (TextUtils.isEmpty(pageTitle)) {
                    titleView.setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // Returning true claims the callback, so it must be answered later. With
                // permission it goes to WebUpLoadHandler; when permission is denied it gets null.
                RxPermissions rxPermissions = new RxPermissions(ShakeResultActivity.this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            if (uploadHandler == null) {
                                uploadHandler = new WebUpLoadHandler(ShakeResultActivity.this);
                            }
                            uploadHandler.openFileChooser(filePathCallback, fileChooserParams);
                        } else {
                            ToastUtils.show("请开启相应权限");
                            filePathCallback.onReceiveValue(null);
                        }
                    }
                });

                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // Any earlier pending callback is answered with null before it is replaced. The
                // chooser result comes back under request code 1000. The storage permission
                // request is not awaited before the chooser opens.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                RxPermissionsTool.Builder permissionBuilder = RxPermissionsTool.with(ShakeResultActivity.this);
                permissionBuilder.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionBuilder.requestPermissions();
                filePathCallback = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1000);
            }

        });
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // "android".
        webView.addJavascriptInterface(this,"android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                RxLogTool.debug(TAG, "onPageFinished--->" + url);
                super.onPageFinished(webView, url);
                // This is where images are turned on after the first finished load, as set up in
                // configureWebSettings.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                loadedUrl = url;
                String title = webView.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    loadedTitle = title;
                }
                // Ends the pull-to-refresh spinner for both user reloads and normal loads.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                RxLogTool.debug(TAG, "onPageStarted--->" + url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError error) {
                //证书错误时按默认处理取消加载
                super.onReceivedSslError(webView, sslErrorHandler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // tel: links and links that AppUtils.isForeignWebUrl judges foreign to pageUrl
                // open through ACTION_VIEW outside the web view.
                if (url.startsWith("tel:") || AppUtils.isForeignWebUrl(ShakeResultActivity.this, url, pageUrl)) {
                    /*包含tel:的url是拨打电话，其他站点的链接交给系统浏览器*/
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                Map<String, String> params = new HashMap<String, String>();
                String userName = RxSPTool.getString(ShakeResultActivity.this, "userName");
                String identity = RxSPTool.getString(ShakeResultActivity.this, "identity");
                String time = RxTimeTool.getCurTimeString(dateFormat);
                String account;
                // A non-empty identity takes priority over userName as the account in the secret.
                if (!identity.isEmpty()) {
                    account = identity;
                } else {
                    account = userName;
                }
                // The plaintext is the account, a comma and today's yyyyMMdd stamp, for example
                // "s123," followed by eight digits. It is AES-encrypted and sent as the
                // mobileSecret header on every in-app navigation.
                String key = account + "," + time; //学号名称加当前时间
                try {
                    String mobileSecret = AESEncrypt.getInstance().encrypt(key);
                    params.put("mobileSecret", mobileSecret);
                    webView.loadUrl(url, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns true on both paths, so the web view never loads the URL itself. If
                // encryption throws, the navigation does not happen.
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
                return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
            }
        });

        // The session cookie for the first page is cached under iPlanetValue before that page
        // loads, so gotoLogin has a fallback.
        String iPlanetDirectoryPro = getCookieValue("iPlanetDirectoryPro=", CookieManager.getInstance().getCookie(pageUrl));
        if (!TextUtils.isEmpty(iPlanetDirectoryPro)) {
            RxSPTool.putString(this, "iPlanetValue", iPlanetDirectoryPro);
        }
        RxLogTool.debug(TAG, "当前Tab" + tabName + ",URl------->" + pageUrl);
        webView.loadUrl(pageUrl);
        RxLogTool.verbose("----", pageUrl + "获取到的二级cookice");
    }


    @Override
    public void showQrCode(String id, String name) {
    }

    @Override
    public void APPShare() {
    }

    @Override
    public void openWebWithFlagT(String title, String url, String tabName, String iconUrl, String isShare, String isCollection, String collectionId) {

    }

    @RequiresApi(Build.VERSION_CODES.O)
    public void addPinShortcut(Context context, String title, String url) {

        // The shortcut id and label are both the title. Tapping it opens CommonWebActivity with
        // web_url and web_tile, the same extras that activity reads.
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            //当大于8.0且支持pin shortcut的时候
            Intent shortcutInfoIntent = new Intent(context, CommonWebActivity.class);
            shortcutInfoIntent.setAction(Intent.ACTION_VIEW);
            shortcutInfoIntent.putExtra("web_url", url);
            shortcutInfoIntent.putExtra("web_tile", title);
            ShortcutInfo info;
            if (shortcutIcon != null) {
                info = new ShortcutInfo.Builder(context, title)
                        .setIcon(Icon.createWithBitmap(shortcutIcon))
                        .setShortLabel(title)
                        .setIntent(shortcutInfoIntent)
                        .build();
            } else {
                info = new ShortcutInfo.Builder(context, title)
                        .setIcon(Icon.createWithResource(this, R.mipmap.circleblue))
                        .setShortLabel(title)
                        .setIntent(shortcutInfoIntent)
                        .build();
            }

            // The launcher reports a successful pin through this broadcast to MyReceiver.
            // FLAG_UPDATE_CURRENT reuses the same PendingIntent on each request.
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, MyReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            shortcutManager.requestPinShortcut(info, shortcutCallbackIntent.getIntentSender());
        } else {
            Log.d("----", "addShortCut: 不支持");
        }
    }

    public void addLegacyShortcut(Context context, String title, String url) {
        // For launchers before Android 8 that accept the INSTALL_SHORTCUT broadcast. The launch
        // intent is marked MAIN/LAUNCHER and carries the same web_url and web_tile extras as the
        // pinned version.
        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //添加快捷方式的名称
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        if (shortcutIcon != null) {
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortcutIcon);
        } else {
            //添加快捷方式的图标
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.mipmap.circleblue);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        }
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        //可以使用传递数据的方式，传递到快捷方式指向的类里面
        launchIntent.putExtra("web_url", url);
        launchIntent.putExtra("web_tile", title);

        //点击快捷方式时指向快捷方式类
        launchIntent.setClass(context, CommonWebActivity.class);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        //将该intent加到要添加到手机桌面的快捷方式中
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        //发送广播
        sendBroadcast(addShortcutIntent);
    }

    @Override
    @JavascriptInterface
    public void addDesktop(String title, String iconUrl, String url, String extra,
                           String tab) {
        // Despite its name, this opens the URL in CommonWebActivity with the title, the optional
        // tab and the icon. It does not create a shortcut.
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);

        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }

        bundle.putString("web_icon", iconUrl);
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    @JavascriptInterface
    public void addPress(String title, String icon, String url) {
    }

    @Override
    public void exitLogin() {
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    @JavascriptInterface
    public void GoBack() {
        // Both bridge calls close this page with RESULT_OK, which makes an opener using request
        // code 10086 reload.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    @JavascriptInterface
    public void closeOrigin() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    @JavascriptInterface
    public void closeOriginWithMsg(String msg) {
        Log.d("----", "closeOriginWithMsg: ");
    }

    @Override
    @JavascriptInterface
    public void startIdScan() {
        // The HMS scanner opens only when both permissions are granted. Its result returns under
        // request code 1001 and is sent on to the page's uploadScanId.
        RxPermissions rxPermissions = new RxPermissions(ShakeResultActivity.this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    ScanUtil.startScan(ShakeResultActivity.this, 1001, new HmsScanAnalyzerOptions.Creator().create());
                } else {
                    ToastUtils.show("请开启相应权限");
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void openWebWithFlag(String title, String url, String tabName, String iconUrl, String isShare, String isCollection, String collectionId) {
        // Opens the child page with request code 10086, so this page reloads when the child
        // returns RESULT_OK.
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        bundle.putString("web_share", isShare);
        bundle.putString("web_collection", isCollection);
        bundle.putString("web_collection_id", collectionId);
        bundle.putString("web_icon", iconUrl);
        if (!TextUtils.isEmpty(tabName)) {
            bundle.putString("web_tab", tabName);
        }
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10086);
    }

    @Override
    @JavascriptInterface
    public void openWeb(String title, String url, String iconUrl, String tabName) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(tabName)) {
            bundle.putString("web_tab", tabName);
        }
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /***
     * 带刷新的跳转，以请求码10086打开页面，返回时刷新当前页
     */
    @Override
    @JavascriptInterface
    public void openWebWithRefresh(String title, String url, String iconUrl, String tabName) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(tabName)) {
            bundle.putString("web_tab", tabName);
        }
        // Same request code as openWebWithFlag, so returning from the child page triggers a reload
        // here.
        RxActivityTool.startActivityForResult(this, CommonWebActivity.class, bundle, 10086);
    }

    @Override
    public void openWebFlagAndRefresh(String title, String url, String tabName, String iconUrl, String isShare, String isCollection, String collectionId) {
    }

    @Override
    @JavascriptInterface
    public void openSetting() {
        RxActivityTool.startActivity(this, SettingActivity.class);

    }

    @Override
    @JavascriptInterface
    public void openAppOrSmallProgram(String type, String userName, String path, String wechatPath, String uri) {
        // Parameter roles depend on type. For "4" and "5", path is a package name, userName a
        // download URL and wechatPath a file name. For "3", userName and path name a mini program.
        if (type != null) {
            if (type.equals("4") || type.equals("5")) {
                //下载应用
                this.pendingDownloadUrl = userName;
                this.pendingFileName = wechatPath;
                try {
                    if (type.equals("5")) {
                        if (path != null && uri != null) {
                            // Type "5" launches the package with uri as its data. A package with
                            // no launch intent makes the call throw, which leads to the download
                            // offer.
                            Intent intent = getPackageManager().getLaunchIntentForPackage(path);
                            intent.setData(Uri.parse(uri));
                            startActivity(intent);
                        }
                    } else {
                        if (path != null) {
                            //打开应用
                            Intent intent = getPackageManager().getLaunchIntentForPackage(path);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // The download dialog is offered only when both a URL and a file name were
                    // given. It is built on the UI thread.
                    if (userName != null && wechatPath != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Dialog dialog = new AlertDialog.Builder(ShakeResultActivity.this).setTitle("提示").setMessage("应用还未下载，是否下载？").setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //点击立即下载，开始下载文件
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            // Reads the stored values at click time. If either is
                                            // missing or empty, a toast reports failure instead of
                                            // starting DownLoadFileService.
                                            String downloadUrl = pendingDownloadUrl;
                                            String fileName = pendingFileName;
                                            if (downloadUrl == null || fileName == null || downloadUrl.equals("") || fileName.equals("")) {
                                                //开始下载失败，提示措施
                                                ToastUtils.show("应用获取失败");
                                            } else {
                                                ToastUtils.show("下载中");
                                                //开启下载服务
                                                Intent downloadIntent = new Intent(ShakeResultActivity.this, DownLoadFileService.class);
                                                downloadIntent.putExtra("download_url", downloadUrl);
                                                downloadIntent.putExtra("file_name", fileName);
                                                startService(downloadIntent);
                                            }
                                        }
                                    }
                                }).setNegativeButton(R.string.cancel, null).create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        });
                    }
                }

            } else if (type.equals("3")) {
                try {
                    // Launches the released build of the mini program named by userName at path.
                    // Any exception shows the "打开小程序错误" toast.
                    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = userName;
                    req.path = path;
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("打开小程序错误");
                }
            }
        }
    }

    private void addShortcut() {
        // Android 8 and later use the pinned-shortcut API. Older versions fall back to the
        // launcher broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            addPinShortcut(ShakeResultActivity.this, pageTitle, pageUrl);
        } else {
            addLegacyShortcut(ShakeResultActivity.this, pageTitle, pageUrl);
        }
    }

    @Override
    @JavascriptInterface
    @SuppressLint({"CheckResult"})
    public void startLocation() {

        // Clearing locateOnce routes the next fix to the page's getCurrentLocation instead of the
        // shake request.
        locateOnce = false;
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            // The permission request and its dialog run on the UI thread, because this bridge
            // method can be called from another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RxPermissions rxPermission = new RxPermissions(ShakeResultActivity.this);
                    rxPermission.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {

                                        // An existing client (with address, from
                                        // startLocationWithAddress) is restarted. If none exists
                                        // yet, one is created and started.
                                        if (locationClient != null) {
                                            //只判断是否已经实例化，已经实例化后立即启动
                                            locationClient.startLocation();
                                        } else {
                                            //否则创建地址信息的定位
                                            startLocationWithAddress();
                                        }

                                    } else {
                                        ToastUtils.show("请开启位置权限");
                                        // After a refusal, the app-details settings page opens so
                                        // the user can grant location by hand.
                                        openAppSettings(ShakeResultActivity.this);
                                    }
                                }
                            });
                }
            });
        } else {
            // With permission already granted, the same rule applies: restart the existing client,
            // or create one with address lookup.
            if (locationClient != null) {
                //只判断是否已经实例化，已经实例化后立即启动
                locationClient.startLocation();
            } else {
                try {
                    //否则创建地址信息的定位
                    startLocationWithAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
