// Stand-in for MVPArms' GlobalConfigModule (MVPArms is not served): the
// options a ConfigModule sets for the app-wide HTTP client, Gson, Retrofit and cache.
package com.jess.arms.di.module;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.jess.arms.http.GlobalHttpHandler;
import com.jess.arms.http.RequestInterceptor;

import io.rx_cache2.internal.RxCache;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class GlobalConfigModule {

    private final Builder builder;

    private GlobalConfigModule(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String provideBaseUrl() {
        // An unset base URL gives null in this stub; MVPArms falls back to a default one.
        return builder.baseUrl;
    }

    public RequestInterceptor.Level providePrintHttpLogLevel() {
        // An unset level gives null here, where MVPArms falls back to
        // RequestInterceptor.Level.ALL.
        return builder.printHttpLogLevel;
    }

    public ResponseErrorListener provideResponseErrorListener() {
        // An unset listener gives null here, where MVPArms falls back to
        // ResponseErrorListener.EMPTY.
        return builder.responseErrorListener;
    }

    public GlobalHttpHandler provideGlobalHttpHandler() {
        return builder.globalHttpHandler;
    }

    public GsonConfiguration provideGsonConfiguration() {
        return builder.gsonConfiguration;
    }

    public RetrofitConfiguration provideRetrofitConfiguration() {
        return builder.retrofitConfiguration;
    }

    public OkhttpConfiguration provideOkhttpConfiguration() {
        return builder.okhttpConfiguration;
    }

    public RxCacheConfiguration provideRxCacheConfiguration() {
        return builder.rxCacheConfiguration;
    }

    public interface GsonConfiguration {
        void configGson(Context context, GsonBuilder builder);
    }

    public interface RetrofitConfiguration {
        void configRetrofit(Context context, Retrofit.Builder builder);
    }

    public interface OkhttpConfiguration {
        void configOkhttp(Context context, OkHttpClient.Builder builder);
    }

    public interface RxCacheConfiguration {
        /**
         * Returns the cache to use, or null to have one built from the configured builder.
         */
        RxCache configRxCache(Context context, RxCache.Builder builder);
    }

    public static final class Builder {
        private String baseUrl;
        private RequestInterceptor.Level printHttpLogLevel;
        private ResponseErrorListener responseErrorListener;
        private GlobalHttpHandler globalHttpHandler;
        private GsonConfiguration gsonConfiguration;
        private RetrofitConfiguration retrofitConfiguration;
        private OkhttpConfiguration okhttpConfiguration;
        private RxCacheConfiguration rxCacheConfiguration;

        private Builder() {
        }

        public Builder baseurl(String baseUrl) {
            // Stores any string, empty or null included; MVPArms throws on an empty base URL.
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder printHttpLogLevel(RequestInterceptor.Level level) {
            this.printHttpLogLevel = level;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.responseErrorListener = listener;
            return this;
        }

        public Builder globalHttpHandler(GlobalHttpHandler handler) {
            this.globalHttpHandler = handler;
            return this;
        }

        public Builder gsonConfiguration(GsonConfiguration configuration) {
            this.gsonConfiguration = configuration;
            return this;
        }

        public Builder retrofitConfiguration(RetrofitConfiguration configuration) {
            this.retrofitConfiguration = configuration;
            return this;
        }

        public Builder okhttpConfiguration(OkhttpConfiguration configuration) {
            this.okhttpConfiguration = configuration;
            return this;
        }

        public Builder rxCacheConfiguration(RxCacheConfiguration configuration) {
            this.rxCacheConfiguration = configuration;
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
