/*
 * Dagger factory for OriginHomeModel that stores providers for the repository manager, Gson and
 * Application. get() delegates to provideInstance, which constructs a fresh model with the
 * repository manager and then fills gson and application through OriginHomeModelMembersInjector,
 * reading each provider once per model.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;

/**
 * 原创首页的model的代理类
 */
public final class OriginHomeModelFactory implements Factory<OriginHomeModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<Application> applicationProvider;

    public OriginHomeModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static OriginHomeModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new OriginHomeModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    /**
     * The setters run after construction because they assign fields on the new object; a provider
     * failure aborts before the model is returned.
     */
    public static OriginHomeModel provideInstance(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        OriginHomeModel model = new OriginHomeModel(repositoryManagerProvider.get());
        OriginHomeModelMembersInjector.injectGson(model, gsonProvider.get());
        OriginHomeModelMembersInjector.injectApplication(model, applicationProvider.get());
        return model;
    }

    /**
     * No caching: two get() calls give two separate models.
     */
    @Override
    public OriginHomeModel get() {
        return provideInstance(repositoryManagerProvider, gsonProvider, applicationProvider);
    }
}
