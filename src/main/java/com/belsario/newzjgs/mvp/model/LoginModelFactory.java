/*
 * Dagger factory for LoginModel. get() hands its three stored providers to provideInstance, which
 * builds the model with the repository manager and then injects gson and application through
 * LoginModelMembersInjector. No provider is consulted until a model is requested.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;

/**
 * 登录界面的Model代理类
 */
public final class LoginModelFactory implements Factory<LoginModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<Application> applicationProvider;

    public LoginModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static equivalent of the constructor, returning a new factory around the same providers.
     */
    public static LoginModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new LoginModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    /**
     * The two inject calls depend on the constructed instance, so they follow construction; each
     * call yields a distinct LoginModel.
     */
    public static LoginModel provideInstance(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        LoginModel model = new LoginModel(repositoryManagerProvider.get());
        LoginModelMembersInjector.injectGson(model, gsonProvider.get());
        LoginModelMembersInjector.injectApplication(model, applicationProvider.get());
        return model;
    }

    @Override
    public LoginModel get() {
        return provideInstance(repositoryManagerProvider, gsonProvider, applicationProvider);
    }
}
