/*
 * Model for the splash screen with no network calls: it only holds gson and application, set by
 * SplashModelMembersInjector, and passes onDestroy to BaseModel.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import unnamed.SplashContract;

public class SplashModel extends BaseModel implements SplashContract {
    Gson gson;
    Application application;

    public SplashModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
