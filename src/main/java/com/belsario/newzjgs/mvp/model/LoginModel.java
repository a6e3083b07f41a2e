/*
 * Model for the login screen, grouping calls to two Retrofit services: OriginApi for the map-based
 * login and loginTwo, and ZfApi for version checks, device registration and school lookup. Every
 * method fetches its service from the repository manager on each call and returns that Observable
 * without transforming it.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginOne;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginTwo;
import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.integration.IRepositoryManager;

import io.reactivex.Observable;

import java.util.Map;

import unnamed.LoginContract;
import unnamed.OriginApi;
import unnamed.ZfApi;

/**
 * 登录model
 */
public class LoginModel extends BaseModel implements LoginContract {
    Gson gson;
    Application application;

    public LoginModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * The map is forwarded whole, so its keys must be whatever OriginApi.loginMap expects; this
     * class adds none.
     */
    @Override
    public Observable<OriginLoginOne> loginMap(Map<String , String> params) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).loginMap(params);
    }

    @Override
    public Observable<BaseResponse<ZfVersionInfo>> checkVersion(String version) {
       // Platform is pinned to "Android".
       return mRepositoryManager.obtainRetrofitService(ZfApi.class).checkVersion(version,"Android");
    }

    @Override
    public Observable<DeviceResponseInfo> registerDevice(String packageName, String hostApp, String model, String systemVersion, String quickAppVersionCode, String token) {
        return mRepositoryManager.obtainRetrofitService(ZfApi.class).registerDevice(packageName,hostApp,model,systemVersion,quickAppVersionCode,token);
    }

    @Override
    public Observable<SchoolEntity> getSchool(String appId, boolean isHostId) {
        return mRepositoryManager.obtainRetrofitService(ZfApi.class).getSchool(appId);
    }

    /**
     * Returns OriginLoginTwo for the given token, the same OriginApi call that ChangeCountModel
     * makes.
     */
    @Override
    public Observable<OriginLoginTwo> loginTwo(String token) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).loginTwo(token);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
