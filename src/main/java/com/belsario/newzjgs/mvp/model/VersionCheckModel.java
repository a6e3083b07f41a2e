/*
 * Model for the version-check feature: checkVersion asks the ZfApi Retrofit service for
 * ZfVersionInfo about the given version and returns the Observable for a presenter to handle.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.integration.IRepositoryManager;

import io.reactivex.Observable;

import unnamed.VersionCheckContract;
import unnamed.ZfApi;

/**
 * 版本检查更新
 */
public class VersionCheckModel extends BaseModel implements VersionCheckContract {
    Gson gson;
    Application application;

    public VersionCheckModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResponse<ZfVersionInfo>> checkVersion(String version) {
        // The platform is always sent as "Android"; only the version varies.
        return mRepositoryManager.obtainRetrofitService(ZfApi.class).checkVersion(version,"Android");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
