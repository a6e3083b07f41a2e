// Stand-in for MVPArms' RepositoryManager (MVPArms is not served): creates each Retrofit service once
// and hands the same instance to every model that asks for it.
package com.jess.arms.integration;

import android.app.Application;

import com.jess.arms.integration.cache.Cache;

import dagger.Lazy;
import io.rx_cache2.internal.RxCache;
import retrofit2.Retrofit;

public class RepositoryManager implements IRepositoryManager {

    private final Lazy<Retrofit> retrofit;
    private final Cache<String, Object> retrofitServiceCache;

    /**
     * rxCache and application are ignored in this stub; MVPArms' manager keeps them for its
     * RxCache services and its context.
     */
    public RepositoryManager(Lazy<Retrofit> retrofit, Lazy<RxCache> rxCache, Application application, Cache.Factory cacheFactory) {
        this.retrofit = retrofit;
        this.retrofitServiceCache = cacheFactory.build();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        T retrofitService = (T) retrofitServiceCache.get(service.getCanonicalName());
        if (retrofitService == null) {
            retrofitService = retrofit.get().create(service);
            retrofitServiceCache.put(service.getCanonicalName(), retrofitService);
        }
        return retrofitService;
    }
}
