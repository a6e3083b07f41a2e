/*
 * Dagger factory for ChooseSchoolModel that keeps providers for the repository manager, Gson and
 * Application. Each get() builds a new model through provideInstance, which constructs it with the
 * repository manager and then sets the other two fields via ChooseSchoolModelMembersInjector.
 * Nothing is read from the providers until then.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;

/**
 * 选择学校界面的model代理类
 */
public final class ChooseSchoolModelFactory implements Factory<ChooseSchoolModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<Application> applicationProvider;

    public ChooseSchoolModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static ChooseSchoolModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new ChooseSchoolModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    /**
     * The inject calls need the instance to exist, so they follow the constructor; if a provider
     * throws, no model is returned.
     */
    public static ChooseSchoolModel provideInstance(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        ChooseSchoolModel model = new ChooseSchoolModel(repositoryManagerProvider.get());
        ChooseSchoolModelMembersInjector.injectGson(model, gsonProvider.get());
        ChooseSchoolModelMembersInjector.injectApplication(model, applicationProvider.get());
        return model;
    }

    /**
     * Delegates with the stored providers, so the static provideInstance and this path build
     * identical models.
     */
    @Override
    public ChooseSchoolModel get() {
        return provideInstance(repositoryManagerProvider, gsonProvider, applicationProvider);
    }
}
