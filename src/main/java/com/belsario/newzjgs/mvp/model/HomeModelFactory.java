/*
 * Dagger factory that creates a HomeModel per get(). It constructs the model with the repository
 * manager from its provider and then sets gson and application through HomeModelMembersInjector.
 * The three providers are only stored here and are asked for values when a model is built.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;

/**
 * home界面的Model代理类
 */
public final class HomeModelFactory implements Factory<HomeModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<Application> applicationProvider;

    public HomeModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static HomeModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new HomeModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    /**
     * Order matters: the setters write fields of the object just made, so they must run after new
     * HomeModel(...).
     */
    public static HomeModel provideInstance(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        HomeModel model = new HomeModel(repositoryManagerProvider.get());
        HomeModelMembersInjector.injectGson(model, gsonProvider.get());
        HomeModelMembersInjector.injectApplication(model, applicationProvider.get());
        return model;
    }

    /**
     * Returns a new model on every call; this class caches nothing.
     */
    @Override
    public HomeModel get() {
        return provideInstance(repositoryManagerProvider, gsonProvider, applicationProvider);
    }
}
