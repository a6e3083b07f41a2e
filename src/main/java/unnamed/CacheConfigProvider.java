package unnamed;

import com.jess.arms.di.module.GlobalConfigModule;
import android.support.annotation.Nullable;

import dagger.internal.Factory;

public final class CacheConfigProvider implements Factory<GlobalConfigModule.RxCacheConfiguration> {
    private final GlobalConfigModule configSource;

    public CacheConfigProvider(GlobalConfigModule source) {
        configSource = source;
    }

    public static CacheConfigProvider create(GlobalConfigModule configSource) {
        return new CacheConfigProvider(configSource);
    }

    @Nullable
    @Override
    public GlobalConfigModule.RxCacheConfiguration get() {
        return configSource.provideRxCacheConfiguration();
    }
}
