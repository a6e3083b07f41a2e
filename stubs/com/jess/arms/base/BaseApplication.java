// Stand-in for MVPArms' BaseApplication and AppDelegate (MVPArms is not served): reads the
// ConfigModules named in the manifest's meta-data, applies their options, runs their lifecycle hooks,
// registers their activity and fragment callbacks, and builds the app-wide component.
package com.jess.arms.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.di.module.GlobalConfigModule_ProvideRxCacheConfigurationFactory;
import com.jess.arms.http.RequestInterceptor;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.ConfigModule;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager_Factory;
import com.jess.arms.integration.cache.Cache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rx_cache2.internal.RxCache;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.PermissionState;

public class BaseApplication extends Application {

    private static final String MODULE_VALUE = "ConfigModule";

    private final List<ConfigModule> modules = new ArrayList<>();
    private final List<AppLifecycles> appLifecycles = new ArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> activityLifecycles = new ArrayList<>();
    private final List<FragmentManager.FragmentLifecycleCallbacks> fragmentLifecycles = new ArrayList<>();
    private AppComponent appComponent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        modules.addAll(parseModules(base));
        for (ConfigModule module : modules) {
            module.injectAppLifecycle(base, appLifecycles);
            module.injectActivityLifecycle(base, activityLifecycles);
            module.injectFragmentLifecycle(base, fragmentLifecycles);
        }
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalConfigModule.Builder builder = GlobalConfigModule.builder();
        for (ConfigModule module : modules) {
            module.applyOptions(this, builder);
        }
        appComponent = new Component(this, builder.build());
        for (Application.ActivityLifecycleCallbacks callbacks : activityLifecycles) {
            registerActivityLifecycleCallbacks(callbacks);
        }
        registerActivityLifecycleCallbacks(new FragmentCallbacksRegistrar());
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.onCreate(this);
        }
    }

    @Override
    public void onTerminate() {
        // Only the modules' onTerminate hooks run here, and every callback registered in onCreate
        // stays registered. MVPArms' AppDelegate also unregisters those callbacks and clears its
        // lists on terminate.
        super.onTerminate();
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.onTerminate(this);
        }
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    private static List<ConfigModule> parseModules(Context context) {
        List<ConfigModule> found = new ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                for (String key : info.metaData.keySet()) {
                    if (MODULE_VALUE.equals(info.metaData.get(key))) {
                        found.add((ConfigModule) Class.forName(key).newInstance());
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new RuntimeException("Unable to load the ConfigModules named in the manifest", e);
        }
        return found;
    }

    /**
     * Hands the modules' fragment callbacks to every activity's fragment manager.
     */
    private class FragmentCallbacksRegistrar extends ActivityLifecycleCallbacksAdapter {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof FragmentActivity) {
                for (FragmentManager.FragmentLifecycleCallbacks callbacks : fragmentLifecycles) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(callbacks, true);
                }
            }
        }
    }

    private static class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * The app-wide component: one HTTP client, Gson, Retrofit and repository manager for the app.
     */
    private static final class Component implements AppComponent {
        private final Application application;
        private final Gson gson;
        private final IRepositoryManager repositoryManager;
        private final RxErrorHandler rxErrorHandler;
        private final AppManager appManager = new AppManager();
        private final PermissionState permissionState = new PermissionState();

        Component(Application application, GlobalConfigModule config) {
            this.application = application;
            GsonBuilder gsonBuilder = new GsonBuilder();
            if (config.provideGsonConfiguration() != null) {
                config.provideGsonConfiguration().configGson(application, gsonBuilder);
            }
            gson = gsonBuilder.create();
            // RequestInterceptor goes in as an application interceptor here, and interceptors
            // added through GlobalConfigModule are never attached. MVPArms' client module adds
            // RequestInterceptor as a network interceptor and also adds the configured
            // interceptors.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .addInterceptor(new RequestInterceptor(config.provideGlobalHttpHandler(), config.providePrintHttpLogLevel()));
            if (config.provideOkhttpConfiguration() != null) {
                config.provideOkhttpConfiguration().configOkhttp(application, clientBuilder);
            }
            OkHttpClient client = clientBuilder.build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(config.provideBaseUrl()).client(client);
            if (config.provideRetrofitConfiguration() != null) {
                config.provideRetrofitConfiguration().configRetrofit(application, retrofitBuilder);
            }
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson));
            Retrofit retrofit = retrofitBuilder.build();
            GlobalConfigModule.RxCacheConfiguration cacheConfiguration = GlobalConfigModule_ProvideRxCacheConfigurationFactory.create(config).get();
            repositoryManager = RepositoryManager_Factory.create(() -> retrofit, () -> rxCache(cacheConfiguration),
                    () -> application, () -> HashMapCache::new).get();
            rxErrorHandler = RxErrorHandler.builder().with(application)
                    .responseErrorListener(config.provideResponseErrorListener()).build();
        }

        private RxCache rxCache(GlobalConfigModule.RxCacheConfiguration configuration) {
            RxCache.Builder builder = new RxCache.Builder();
            RxCache rxCache = configuration == null ? null : configuration.configRxCache(application, builder);
            return rxCache != null ? rxCache : builder.persistence(new File(application.getCacheDir(), "RxCache"));
        }

        public Application application() {
            return application;
        }

        public IRepositoryManager repositoryManager() {
            return repositoryManager;
        }

        public RxErrorHandler rxErrorHandler() {
            return rxErrorHandler;
        }

        public Gson gson() {
            return gson;
        }

        public AppManager appManager() {
            return appManager;
        }

        public PermissionState permissionState() {
            return permissionState;
        }
    }

    /**
     * The repository manager gets this map as its cache, and the map keeps every entry with no
     * size limit or eviction. MVPArms' default cache factory gives size-capped LRU caches instead.
     */
    private static final class HashMapCache implements Cache<String, Object> {
        private final Map<String, Object> map = new HashMap<>();

        public synchronized Object get(String key) {
            return map.get(key);
        }

        public synchronized Object put(String key, Object value) {
            return map.put(key, value);
        }
    }
}
