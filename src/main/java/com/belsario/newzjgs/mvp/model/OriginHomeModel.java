package com.belsario.newzjgs.mvp.model;

import android.app.Application;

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
    /**
     * Package-private for OriginHomeModelMembersInjector; null until injection.
     */
    com.google.gson.Gson gson;
    Application application;

    public OriginHomeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<CourseResponse> getCourses(String studentId, String schoolYear, String semester) {
        // All three are Strings passed in this order, so a swapped pair still compiles.
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).getCourses(studentId,schoolYear,semester);
    }

    /**
     * Three home lookups share OriginHomeResponse: by userName here, by userId with roleId, and by
     * userId alone.
     */
    @Override
    public Observable<OriginHomeResponse> getOriginHome(String userName) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).getOriginHome(userName);
    }

    @Override
    public Observable<OriginLoginOne> loginMap(Map<String , String> params) {
        // Same loginMap call as in LoginModel; params are not checked here.
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).loginMap(params);
    }

    @Override
    public Observable<OriginLoginOne> loginOne(String userName, String pwd) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).loginOne(userName,pwd);
    }

    @Override
    public Observable<OriginHomeResponse> getOriginHomeByPair(String userId, String roleId) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).getOriginHomeByPair(userId,roleId);
    }

    @Override
    public Observable<OriginHomeResponse> getOriginHomeByCode(String userId) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).getOriginHomeByCode(userId);
    }

    @Override
    public Observable<BannerResponse> getBanners() {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).getBanners();
    }

    @Override
    public Observable<NewsResponse> getNews(String showType,String pageSize) {
        // pageSize is a String here, unlike the int in ChooseCityModel.getCities, so it is passed
        // on as text.
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).getNews(showType,pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
