/*
 * Dagger factory for SplashModel. It stores three providers and, each time get() runs, builds a
 * new SplashModel with the repository manager and then injects gson and application through
 * SplashModelMembersInjector. The providers are not read before that.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;

public final class SplashModelFactory implements Factory<SplashModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<Application> applicationProvider;

    public SplashModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static shortcut to the constructor with the same three providers.
     */
    public static SplashModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new SplashModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    /**
     * Construction comes first since the inject calls need an instance; a null from a provider is
     * stored as is, with no check here.
     */
    public static SplashModel provideInstance(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        SplashModel model = new SplashModel(repositoryManagerProvider.get());
        SplashModelMembersInjector.injectGson(model, gsonProvider.get());
        SplashModelMembersInjector.injectApplication(model, applicationProvider.get());
        return model;
    }

    @Override
    public SplashModel get() {
        return provideInstance(repositoryManagerProvider, gsonProvider, applicationProvider);
    }
}
