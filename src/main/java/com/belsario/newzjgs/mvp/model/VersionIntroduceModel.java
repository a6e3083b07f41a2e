/*
 * Model for the version-notes screen: getVersionList passes a platform and version code to the
 * ZfApi Retrofit service and returns an Observable of a BaseResponse holding a ZfVersionInfo list.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.integration.IRepositoryManager;

import io.reactivex.Observable;

import java.util.List;

import unnamed.VersionIntroduceContract;
import unnamed.ZfApi;

/**
 * 版本说明
 */
public class VersionIntroduceModel extends BaseModel implements VersionIntroduceContract {

    Gson gson;
    Application application;

    public VersionIntroduceModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unlike checkVersion in the other models, the platform here comes from the caller rather than
     * being fixed to "Android".
     */
    @Override
    public Observable<BaseResponse<List<ZfVersionInfo>>> getVersionList(String platform, String versionCode) {
        return mRepositoryManager.obtainRetrofitService(ZfApi.class).getVersionList(platform,versionCode);
    }
}
