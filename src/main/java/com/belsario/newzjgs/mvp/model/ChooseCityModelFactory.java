/*
 * Dagger factory for ChooseCityModel. It holds three providers and, on each get(), constructs the
 * model with the repository manager and then injects the Gson and Application fields through
 * ChooseCityModelMembersInjector. Values are pulled from the providers only at get() time, so the
 * factory may be created before they can supply anything.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;

/**
 * 服务地点选择的model代理
 */
public final class ChooseCityModelFactory implements Factory<ChooseCityModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<Application> applicationProvider;

    public ChooseCityModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static ChooseCityModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new ChooseCityModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    /**
     * Construction must come before the two inject calls, because they write fields on the
     * existing instance; the returned model is new on every call.
     */
    public static ChooseCityModel provideInstance(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        ChooseCityModel model = new ChooseCityModel(repositoryManagerProvider.get());
        ChooseCityModelMembersInjector.injectGson(model, gsonProvider.get());
        ChooseCityModelMembersInjector.injectApplication(model, applicationProvider.get());
        return model;
    }

    @Override
    public ChooseCityModel get() {
        return provideInstance(repositoryManagerProvider, gsonProvider, applicationProvider);
    }
}
