/*
 * Sets up the app-wide framework configuration and the third-party SDKs. applyOptions gives the
 * framework's Retrofit/OkHttp stack its base URL, timeouts, JSON handling and pass-through HTTP
 * hooks. The injected app lifecycle registers switchable domains and, only after the stored
 * privacy consent, starts share, location, push, a second OkGo HTTP client and the X5/TBS web
 * core. The injected activity lifecycle adds fade transitions, toolbar setup once per activity
 * intent and a foreground notice to HomeActivity. tbsState is shared by the TBS install listener,
 * preInitCallback and checkTbsAndDownload, and the "tbs" preference persists it across launches.
 */
package com.belsario.newzjgs.app;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.jess.arms.http.RequestInterceptor;
import com.jess.arms.http.GlobalHttpHandler;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.mob.MobSDK;
import com.tencent.smtt.export.external.TbsCoreSettings;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.belsario.newzjgs.R;
import com.vondear.rxtool.RxTool;
import com.belsario.newzjgs.mvp.ui.activity.HomeActivity;
import com.belsario.newzjgs.utils.SpTools;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.converter.fastjson.FastJsonConverterFactory;

import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.jess.arms.integration.ConfigModule;
import com.lzy.okgo.OkGo;
import unnamed.ResponseErrorListenerImpl;

/**
 * The framework calls these hooks. Fields are per instance, so tbsState and application are shared
 * only among callbacks created by this object.
 */
public class GlobalConfiguration implements ConfigModule {

    /**
     * Assigned in onCreate before initX5Environment runs, so preInitCallback and
     * checkTbsAndDownload can use it once the core reports back.
     */
    private Application application;
    /**
     * 1 means the X5 core loaded or finished installing, 0 means it did not; checkTbsAndDownload
     * returns this in-memory value.
     */
    private int tbsState = 0;

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
        // The base URL here matches the "belsaRio" domain registered in onCreate, so requests
        // without a domain tag and requests tagged "belsaRio" reach the same host.
        builder.printHttpLogLevel(RequestInterceptor.Level.ALL)             //示例: 让框架可以控制日志打印
                .baseurl("https://portal.vendor.example:6643")
                .responseErrorListener(new ResponseErrorListenerImpl())
                .globalHttpHandler(new GlobalHttpHandler() {
                    // Both hooks hand back the object they receive, so responses and requests pass
                    // through unchanged.
                    @Override
                    public Response onHttpResultResponse(final String httpResult, Interceptor.Chain chain, Response oldResponse) {
                        return oldResponse;
                    }

                    @Override
                    public Request onHttpRequestBefore(Interceptor.Chain chain, final Request oldRequest) {
                        //如果没有新的数据需要修改, 直接返回 oldRequest 即可
                        return oldRequest;
                    }
                })
                .gsonConfiguration((appContext, gsonBuilder) -> {
                    // Gson then writes null fields explicitly and writes maps with non-string keys
                    // as arrays of key/value pairs instead of calling toString on the keys.
                    gsonBuilder.serializeNulls();
                    gsonBuilder.enableComplexMapKeySerialization();
                })
                .retrofitConfiguration((appContext, retrofitBuilder) -> //这里可以自己自定义配置Retrofit的参数
                        retrofitBuilder.addConverterFactory(FastJsonConverterFactory.create())
                )
                .okhttpConfiguration((appContext, clientBuilder) -> {
                    //这里可以自己自定义配置 OkHttpClient 的参数
                    clientBuilder.connectTimeout(5, TimeUnit.SECONDS)
                            .writeTimeout(5, TimeUnit.SECONDS)
                            .readTimeout(5, TimeUnit.SECONDS);
                    // Both managers wrap this same client builder, so progress tracking and
                    // per-request domain switching apply to every framework request. These 5 s
                    // timeouts do not affect the separate OkGo client.
                    ProgressManager.getInstance().with(clientBuilder);
                    RetrofitUrlManager.getInstance().with(clientBuilder);
                })
                .rxCacheConfiguration((appContext, rxCacheBuilder) -> {
                    // Lets RxCache return expired entries when the loader fails, instead of
                    // passing the error on.
                    rxCacheBuilder.useExpiredDataIfLoaderNotAvailable(true);
                    return null;
                });
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        //向 Application 的 Fragment 生命周期回调外部注入一些 Fragment 的生命周期
        lifecycles.add(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
                // Every fragment in an observed manager is retained across configuration changes,
                // so its fields survive a rotation but it must not hold the old Activity.
                f.setRetainInstance(true);
            }

            // These three overrides only call super and add no behaviour.
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentDestroyed(fm, f);
            }

            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentResumed(fm, f);
            }

            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState);
            }
        });
    }

    @Override
    public void injectAppLifecycle(final Context context, List<AppLifecycles> lifecycles) {
        //向 Application 的生命周期中注入一些额外的操作
        lifecycles.add(new AppLifecycles() {
            @Override
            public void attachBaseContext(@NonNull Context context) {

            }

            @Override
            public void onCreate(@NonNull Application application) {
                // The outer field takes the Application here because preInitCallback later needs a
                // context for SpTools.putInt.
                GlobalConfiguration.this.application = application;
                // MultiDex comes first so later classes in secondary dex files can load.
                // RxTool.init must precede anything calling RxTool.getContext.
                MultiDex.install(application);
                RxTool.init(application);
                // Requests that name one of these domains have their base URL swapped by
                // RetrofitUrlManager at call time.
                RetrofitUrlManager.getInstance().putDomain("belsaRio", "https://portal.vendor.example:6643");
                RetrofitUrlManager.getInstance().putDomain("school_common", "https://myapp.school.example");
                RetrofitUrlManager.getInstance().putDomain("login_url", "https://uia.school.example/cas");
                // Reads through the outer context. Unless the stored "agree" value is exactly
                // "hasAgree", none of the SDKs below nor the OkGo client is set up in
                // this launch.
                SharedPreferences preferences = context.getSharedPreferences("agree", Context.MODE_PRIVATE);
                // On a fresh install the key is absent, getString returns "", the test fails and
                // every SDK below stays uninitialised until a later launch.
                if ("hasAgree".equals(preferences.getString("agree", ""))) {
                    //确定用户同意隐私政策后执行
                    MobSDK.submitPolicyGrantResult(true);
                    //用户同意隐私政策才调用高德定位SDK初始化方法
                    AMapLocationClient.updatePrivacyShow(application, true, true);
                    // The location SDK is told that the privacy text was shown and accepted before
                    // any location client is created.
                    AMapLocationClient.updatePrivacyAgree(application, true);

                    // 创建消息渠道
                    createNotificationChannel(application);
                    //设置开启日志,发布时请关闭日志
                    JPushInterface.setDebugMode(true);
                    //初始化极光推送
                    JPushInterface.init(application);
                    //初始化网络请求
                    initHttpClient(application);
                    // These are the same two settings that initTbsSettings applies, set before the
                    // core is downloaded or preloaded.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true);
                    map.put(TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, true);
                    QbSdk.initTbsSettings(map);
                    //非wifi环境下也允许下载内核
                    QbSdk.setDownloadWithoutWifi(true);
                    // Only a finished install changes state (to 1). Download completion and
                    // progress are ignored, so a finished download alone leaves tbsState at 0.
                    QbSdk.setTbsListener(new TbsListener() {
                        @Override
                        public void onDownloadFinish(int errorCode) {
                        }

                        @Override
                        public void onInstallFinish(int errorCode) {
                            tbsState = 1;
                        }

                        @Override
                        public void onDownloadProgress(int progress) {
                        }
                    });
                    // A download starts here only when the downloader reports one is needed.
                    // initX5Environment then preloads the core and reports the result through
                    // preInitCallback.
                    boolean needDownload = TbsDownloader.needDownload(application, TbsDownloader.DOWNLOAD_OVERSEA_TBS);
                    if (needDownload) {
                        TbsDownloader.startDownload(application);
                    }
                    //腾讯tbs内核预加载
                    QbSdk.initX5Environment(application, preInitCallback);
                }

            }

            @Override
            public void onTerminate(@NonNull Application application) {

            }
        });
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        // One callback object serves all activities, so startedCount counts across the whole app.
        lifecycles.add(new Application.ActivityLifecycleCallbacks() {
            // 处于已启动状态的 Activity 数量
            int startedCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The test is strictly greater, so this runs on API 22 and up. requestFeature must
                // come before setContentView, which holds when an activity sets its content after
                // super.onCreate dispatches this callback.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
                    activity.getWindow().setExitTransition(new Fade());
                    activity.getWindow().setEnterTransition(new Fade());
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes the marker that onActivityStarted put on this activity's intent.
                if (activity != null && activity.getIntent() != null) {
                    activity.getIntent().removeExtra("isInitToolbar");
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // 每个 Activity 只初始化一次标题栏
                if (!activity.getIntent().getBooleanExtra("isInitToolbar", false)) {
                    activity.getIntent().putExtra("isInitToolbar", true);
                    // 标题栏
                    if (activity.findViewById(R.id.toolbar) != null) {
                        // AppCompat activities use the support action bar; other activities use
                        // the platform one only on API 21 and up, and get none below that. The
                        // built-in title is hidden because toolbar_title shows it.
                        if (activity instanceof AppCompatActivity) {
                            AppCompatActivity compatActivity = (AppCompatActivity) activity;
                            compatActivity.setSupportActionBar(activity.findViewById(R.id.toolbar));
                            compatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            activity.setActionBar(activity.findViewById(R.id.toolbar));
                            activity.getActionBar().setDisplayShowTitleEnabled(false);
                        }
                    }
                    // 标题文字
                    if (activity.findViewById(R.id.toolbar_title) != null) {
                        ((TextView) activity.findViewById(R.id.toolbar_title)).setText(activity.getTitle());
                    }
                    // 返回按钮
                    if (activity.findViewById(R.id.toolbar_back) != null) {
                        // The back view behaves like the system back key for that activity.
                        activity.findViewById(R.id.toolbar_back).setOnClickListener(view -> activity.onBackPressed());
                    }
                }
                // The increment happens before the comparison. Example: with the app in the
                // background, HomeActivity starting takes the count from 0 to 1 and
                // onAppForeground runs. Opening B over Home takes it to 2 before Home stops (back
                // to 1), so nothing fires. The call is also skipped if another activity is the
                // first to start.
                if (++startedCount == 1 && activity instanceof HomeActivity) {
                    ((HomeActivity) activity).onAppForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Paired with the increment above. There is no lower bound, so the count stays
                // correct only if every stop follows a start seen by this callback.
                startedCount--;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * An instance field initialised before any lifecycle hook runs, so onCreate can pass it to
     * initX5Environment.
     */
    QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean x5Loaded) {
            //x5内核初始化完成的回调，为true表示x5内核加载成功
            Log.d("gggg", "onViewInitFinished: " + x5Loaded);
            // tbsState mirrors the load result: true gives 1, false gives 0, overriding any
            // earlier value from onInstallFinish.
            if (x5Loaded) {
                tbsState = 1;
            } else {
                tbsState = 0;
            }
            // The new state is saved first, so checkTbsAndDownload reads this launch's "tbs"
            // value and a failed load starts the download even if the previous launch loaded.
            SpTools.putInt(application, "tbs", tbsState);
            // A download is attempted only after a failed load, and only if none is already in
            // progress.
            if (!x5Loaded && !TbsDownloader.isDownloading()) checkTbsAndDownload(application);
        }

        @Override
        public void onCoreInitFinished() {

        }
    };

    /**
     * A stored "tbs" of 1 or -1 returns at once. Otherwise, when the core is not loaded and
     * nothing is downloading, it resets the SDK, reapplies the settings and starts a download. It
     * returns tbsState without waiting for the download, so a caller may still see 0.
     */
    public int checkTbsAndDownload(Context context) {
        if (SpTools.getInt(context, "tbs") == 1 || SpTools.getInt(context, "tbs") == -1) return tbsState;
        if (tbsState != 1 && !TbsDownloader.isDownloading()) {
            // The reset is followed by initTbsSettings because the settings have to be applied
            // again before the fresh download.
            QbSdk.reset(context);
            initTbsSettings();
            TbsDownloader.startDownload(context);
        }
        return tbsState;
    }

    /**
     * Shared by checkTbsAndDownload; it mirrors the inline settings in onCreate, so both paths
     * download with the same options.
     */
    private void initTbsSettings() {
        HashMap<String, Object> map = new HashMap<>();
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true);
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, true);
        QbSdk.initTbsSettings(map);
        //非wifi环境下也允许下载内核
        QbSdk.setDownloadWithoutWifi(true);
    }


    /**
     * Builds a second HTTP client, used only through OkGo, with body-level logging under the tag
     * "OkGo", 60 s read and write timeouts and a 5 s connect timeout. Cookies are kept only in
     * memory, so they are lost when the process ends. init runs before setOkHttpClient. Caching is
     * off and the retry count is 0, so a failed request is not retried.
     */
    private void initHttpClient(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);     //全局的读取超时时间
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);    //全局的写入超时时间
        builder.connectTimeout(5000L, TimeUnit.MILLISECONDS);//全局的连接超时时间
        //全局的cookie管理
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        OkGo okGo = OkGo.getInstance();
        okGo.init(application);
        okGo.setOkHttpClient(builder.build());
        //全局的缓存模式
        okGo.setCacheMode(CacheMode.NO_CACHE);
        //可以全局统一设置缓存时间
        okGo.setCacheTime(-1);
        //全局统一超时重连次数
        okGo.setRetryCount(0);
    }


    /**
     * On Android 8.0 and later the group is created first because the channel refers to it by id.
     * Repeating this on each consented launch is harmless, because creating an existing channel
     * again does not reset the user's settings for it.
     */
    private void createNotificationChannel(Context context) {
        // 只有在Android O 以上设备，需要注册渠道才能接收消息(Android 支持渠道化管理推送通知)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("示例推送", "示例消息推送"));
                NotificationChannel channel = new NotificationChannel("1", "我的示例推送", NotificationManager.IMPORTANCE_HIGH);
                channel.setGroup("示例推送");
                channel.enableLights(true);
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

}
