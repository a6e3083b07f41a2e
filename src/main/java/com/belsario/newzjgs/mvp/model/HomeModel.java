/*
 * Model for the first-level home screen, with two independent network calls: a version check
 * through ZfApi and bindGeTui through OriginApi. Each returns the Retrofit Observable as is.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.GeTuiLoginEntity;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.integration.IRepositoryManager;

import io.reactivex.Observable;

import unnamed.HomeContract;
import unnamed.OriginApi;
import unnamed.ZfApi;

/**
 * 一级首页的model
 */
public class HomeModel extends BaseModel implements HomeContract {
    Gson gson;
    Application application;

    public HomeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * The platform argument is fixed to "Android", so callers pass only the version string.
     */
    @Override
    public Observable<BaseResponse<ZfVersionInfo>> checkVersion(String version) {
        return mRepositoryManager.obtainRetrofitService(ZfApi.class).checkVersion(version,"Android");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the user name and cid as given and returns an Observable of GeTuiLoginEntity.
     */
    @Override
    public Observable<GeTuiLoginEntity> bindGeTui(String userName, String cid) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).bindGeTui(userName,cid);
    }
}
