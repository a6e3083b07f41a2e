/*
 * Implements Dagger's Factory by delegating get to the module's provideRxCacheConfiguration. Each
 * get calls the module again, with no caching here.
 */
package com.jess.arms.di.module;

import android.support.annotation.Nullable;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideRxCacheConfigurationFactory implements Factory<GlobalConfigModule.RxCacheConfiguration> {
    private final GlobalConfigModule configSource;

    public GlobalConfigModule_ProvideRxCacheConfigurationFactory(GlobalConfigModule source) {
        configSource = source;
    }

    public static GlobalConfigModule_ProvideRxCacheConfigurationFactory create(GlobalConfigModule configSource) {
        return new GlobalConfigModule_ProvideRxCacheConfigurationFactory(configSource);
    }

    /**
     * The result is marked nullable, so callers must handle a null configuration.
     */
    @Nullable
    @Override
    public GlobalConfigModule.RxCacheConfiguration get() {
        return configSource.provideRxCacheConfiguration();
    }
}
