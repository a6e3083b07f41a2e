/*
 * Model for the Origin home screen, with every network call sent through the OriginApi Retrofit
 * service taken from BaseModel's repository manager. It covers course lookups over a date range,
 * three home-data variants returned as OriginHomeResponse, two login calls, banners and news. Each
 * method forwards its arguments in order and returns the Observable unchanged, so the presenter
 * chooses threads, chaining and error handling.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.belsario.newzjgs.mvp.model.entity.BannerResponse;
import com.belsario.newzjgs.mvp.model.entity.CourseResponse;
import com.belsario.newzjgs.mvp.model.entity.NewsResponse;
import com.belsario.newzjgs.mvp.model.entity.OriginHomeResponse;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginOne;
import com.jess.arms.integration.IRepositoryManager;

import io.reactivex.Observable;

import java.util.Map;

import unnamed.OriginApi;
import unnamed.OriginHomeContract;

/**
 * 原创首页的model
 */
public class OriginHomeModel extends BaseModel implements OriginHomeContract {
    Gson gson;
    Application application;

    public OriginHomeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * startDate and endDate are passed as strings without parsing or checking, so their format is
     * whatever OriginApi.getCourses accepts.
     */
    @Override
    public Observable<CourseResponse> getCourses(String accessToken, String startDate, String endDate) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).getCourses(accessToken,startDate,endDate);
    }

    /**
     * Three home lookups share OriginHomeResponse, each by the access token: the common services
     * here, the links with a type, and the user's own services.
     */
    @Override
    public Observable<OriginHomeResponse> getOriginHome(String accessToken) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).getOriginHome(accessToken);
    }

    /**
     * loginMap and loginOne issue the same OriginApi calls as LoginModel and ChangeCountModel and
     * yield the same OriginLoginOne type.
     */
    @Override
    public Observable<OriginLoginOne> loginMap(Map<String , String> params) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).loginMap(params);
    }

    @Override
    public Observable<OriginLoginOne> loginOne(String secret, String sign) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).loginOne(secret,sign);
    }

    @Override
    public Observable<OriginHomeResponse> getOriginHomeByPair(String accessToken, String type) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).getOriginHomeByPair(accessToken,type);
    }

    @Override
    public Observable<OriginHomeResponse> getOriginHomeByCode(String accessToken) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).getOriginHomeByCode(accessToken);
    }

    /**
     * Takes no arguments, unlike the token-based home calls.
     */
    @Override
    public Observable<BannerResponse> getBanners() {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).getBanners();
    }

    /**
     * pageSize is a String here and is passed through as given, alongside showType.
     */
    @Override
    public Observable<NewsResponse> getNews(String showType,String pageSize) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).getNews(showType,pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
