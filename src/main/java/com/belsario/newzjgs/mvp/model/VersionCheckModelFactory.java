/*
 * Dagger factory for VersionCheckModel. It keeps providers for the repository manager, Gson and
 * Application, and each get() makes a new model by constructing it with the repository manager and
 * then setting gson and application through VersionCheckModelMembersInjector. Providers are only
 * read when a model is built.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;

/**
 * 版本检查更新
 */
public final class VersionCheckModelFactory implements Factory<VersionCheckModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<Application> applicationProvider;

    public VersionCheckModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static form of the constructor, wrapping the same providers in a new factory.
     */
    public static VersionCheckModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new VersionCheckModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    /**
     * The field setters must follow construction because they act on the returned instance; each
     * call produces a separate model.
     */
    public static VersionCheckModel provideInstance(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        VersionCheckModel model = new VersionCheckModel(repositoryManagerProvider.get());
        VersionCheckModelMembersInjector.injectGson(model, gsonProvider.get());
        VersionCheckModelMembersInjector.injectApplication(model, applicationProvider.get());
        return model;
    }

    @Override
    public VersionCheckModel get() {
        return provideInstance(repositoryManagerProvider, gsonProvider, applicationProvider);
    }
}
