/*
 * Dagger factory for VersionIntroduceModel. It stores providers for the repository manager, Gson
 * and Application; get() passes them to provideInstance, which builds a new model with the
 * repository manager and then assigns gson and application via
 * VersionIntroduceModelMembersInjector. Nothing is taken from the providers before a model is
 * requested.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;

/**
 * 版本说明
 */
public final class VersionIntroduceModelFactory implements Factory<VersionIntroduceModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<Application> applicationProvider;

    public VersionIntroduceModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static VersionIntroduceModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new VersionIntroduceModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    /**
     * Construction precedes injection because the setters need the instance; each call returns a
     * distinct VersionIntroduceModel.
     */
    public static VersionIntroduceModel provideInstance(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        VersionIntroduceModel model = new VersionIntroduceModel(repositoryManagerProvider.get());
        VersionIntroduceModelMembersInjector.injectGson(model, gsonProvider.get());
        VersionIntroduceModelMembersInjector.injectApplication(model, applicationProvider.get());
        return model;
    }

    /**
     * Same result as calling provideInstance with the stored providers; no model is cached.
     */
    @Override
    public VersionIntroduceModel get() {
        return provideInstance(repositoryManagerProvider, gsonProvider, applicationProvider);
    }
}
