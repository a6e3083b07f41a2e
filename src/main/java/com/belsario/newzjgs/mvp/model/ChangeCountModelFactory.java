/*
 * Dagger factory that builds a ChangeCountModel from a provided IRepositoryManager. The provider
 * is stored at construction and is asked for a value only when get() runs.
 */
package com.belsario.newzjgs.mvp.model;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;

/**
 * 切换账号界面的model代理类
 */
public final class ChangeCountModelFactory implements Factory<ChangeCountModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;


    public ChangeCountModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
    }

    public static ChangeCountModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider) {
        return new ChangeCountModelFactory(repositoryManagerProvider);
    }

    public static ChangeCountModel provideInstance(Provider<IRepositoryManager> repositoryManagerProvider) {
        return new ChangeCountModel(repositoryManagerProvider.get());
    }

    /**
     * Each call constructs a new ChangeCountModel with a fresh provider lookup; this factory keeps
     * no instance.
     */
    @Override
    public ChangeCountModel get() {
        return provideInstance(repositoryManagerProvider);
    }
}
