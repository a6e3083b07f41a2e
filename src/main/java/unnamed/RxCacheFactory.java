package unnamed;

import android.app.Application;

import retrofit2.Retrofit;

/**
 * Builds a new t9 from its four providers on every get.
 */
public final class RxCacheFactory implements dl<t9> {

    private final ml<Retrofit> retrofitProvider;
    private final ml<io.rx_cache2.internal.a> rxCacheProvider;
    private final ml<Application> applicationProvider;
    private final ml<v9.a> cacheStoreFactoryProvider;

    public RxCacheFactory(ml<Retrofit> retrofit, ml<io.rx_cache2.internal.a> rxCache, ml<Application> application, ml<v9.a> cacheFactory) {
        this.retrofitProvider = retrofit;
        this.rxCacheProvider = rxCache;
        this.applicationProvider = application;
        this.cacheStoreFactoryProvider = cacheFactory;
    }

    public static RxCacheFactory create(ml<Retrofit> retrofit, ml<io.rx_cache2.internal.a> rxCache, ml<Application> application, ml<v9.a> cacheFactory) {
        return new RxCacheFactory(retrofit, rxCache, application, cacheFactory);
    }


    @Override
    public t9 get() {
        // Retrofit and the rx cache provider are passed through cl.a instead of being resolved
        // here, while the application and the cache store factory are resolved at once.
        return new t9(cl.a(retrofitProvider), cl.a(rxCacheProvider), applicationProvider.get(), cacheStoreFactoryProvider.get());
    }
}
