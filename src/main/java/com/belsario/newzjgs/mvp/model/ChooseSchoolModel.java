/*
 * Model for the school-choosing screen: getSchools sends a name to the ZfApi Retrofit service and
 * returns an Observable of a BaseResponse wrapping the matching SchoolEntity list.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;
import com.jess.arms.integration.IRepositoryManager;

import io.reactivex.Observable;

import java.util.List;

import unnamed.ChooseSchoolContract;
import unnamed.ZfApi;

/**
 * 学校选择页面的model
 */
public class ChooseSchoolModel extends BaseModel implements ChooseSchoolContract {

    /**
     * Filled in, together with application, by ChooseSchoolModelMembersInjector after the
     * constructor runs; both stay null until then.
     */
    Gson gson;
    Application application;

    public ChooseSchoolModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResponse<List<SchoolEntity>>> getSchools(String name) {
        return mRepositoryManager.obtainRetrofitService(ZfApi.class).getSchools(name);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
