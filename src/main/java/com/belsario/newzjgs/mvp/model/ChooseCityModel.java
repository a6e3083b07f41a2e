/*
 * Model for the location-choosing screen: getCities pages through city records via the ZfApi
 * Retrofit service and returns the Observable for a presenter to subscribe to.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.CityInfo;
import com.jess.arms.integration.IRepositoryManager;

import io.reactivex.Observable;

import unnamed.ChooseCityContract;
import unnamed.ZfApi;

/**
 * 校园地址服务选择的model
 */
public class ChooseCityModel extends BaseModel implements ChooseCityContract{
    /**
     * Set after construction by ChooseCityModelMembersInjector, together with application, rather
     * than by the constructor.
     */
    Gson gson;
    Application application;

    public ChooseCityModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResponse<CityInfo>> getCities(int page,int pageSize) {
        return mRepositoryManager.obtainRetrofitService(ZfApi.class).getCities(page,pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
