/*
 * Keeps the providers passed to create or the constructor and combines them in get. Nothing is
 * resolved until get is called.
 */
package com.jess.arms.integration;

import android.app.Application;

import com.jess.arms.integration.cache.Cache;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import io.rx_cache2.internal.RxCache;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Builds a new repository manager from its four providers on every get.
 */
public final class RepositoryManager_Factory implements Factory<RepositoryManager> {

    /**
     * The providers are stored as given. Each get asks them again, so their own scoping decides
     * whether instances are shared.
     */
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<RxCache> rxCacheProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<Cache.Factory> cacheStoreFactoryProvider;

    public RepositoryManager_Factory(Provider<Retrofit> retrofitProvider, Provider<RxCache> rxCacheProvider, Provider<Application> applicationProvider, Provider<Cache.Factory> cacheStoreFactoryProvider) {
        this.retrofitProvider = retrofitProvider;
        this.rxCacheProvider = rxCacheProvider;
        this.applicationProvider = applicationProvider;
        this.cacheStoreFactoryProvider = cacheStoreFactoryProvider;
    }

    /**
     * create does nothing beyond calling the constructor.
     */
    public static RepositoryManager_Factory create(Provider<Retrofit> retrofitProvider, Provider<RxCache> rxCacheProvider, Provider<Application> applicationProvider, Provider<Cache.Factory> cacheStoreFactoryProvider) {
        return new RepositoryManager_Factory(retrofitProvider, rxCacheProvider, applicationProvider, cacheStoreFactoryProvider);
    }


    /**
     * DoubleCheck.lazy returns a Lazy that calls its provider at most once, on first read, and
     * keeps the result. Building Retrofit and RxCache therefore waits until each Lazy is first
     * read.
     */
    @Override
    public RepositoryManager get() {
        // Retrofit and the rx cache provider are passed through DoubleCheck.lazy instead of being resolved
        // here, while the application and the cache store factory are resolved at once.
        return new RepositoryManager(DoubleCheck.lazy(retrofitProvider), DoubleCheck.lazy(rxCacheProvider), applicationProvider.get(), cacheStoreFactoryProvider.get());
    }
}
