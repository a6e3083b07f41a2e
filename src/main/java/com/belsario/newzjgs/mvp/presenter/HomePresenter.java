/*
 * Presenter for the home screen that sends two network requests through the model and reports
 * their results to the view. One checks the app version for a school ID. The other binds a user
 * name to a push registration ID. Each request runs on an IO thread, is delivered on the main
 * thread and is tied to the view's lifecycle.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.GeTuiLoginEntity;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import unnamed.HomeModel;
import unnamed.HomeView;

public class HomePresenter extends BasePresenter<HomeModel, HomeView> {
    /**
     * Passed to each ErrorHandleSubscriber, whose default onError routes failures through it. Here
     * only geTuiLogin keeps that path, by calling super.
     */
    private RxErrorHandler errorHandler;

    public HomePresenter(HomeModel model, HomeView view, RxErrorHandler rxErrorHandler, Application application
            , AppManager appManager) {
        super(model, view);
        this.errorHandler = rxErrorHandler;
    }

    private void checkVersion(String schoolId) {
        mModel.checkVersion(schoolId).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1,1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<ZfVersionInfo>>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse<ZfVersionInfo> response) {
                        // A response counts as usable only with non-null data and code 0. Anything
                        // else, such as code 1 with data present, shows the server's message
                        // instead.
                        if (response.getData() != null && response.getCode() == 0)
                            mRootView.onVersionInfo(response.getData());
                        else
                            mRootView.showError(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Does not call super, so a failure reaches only the view and not
                        // errorHandler.
                        mRootView.showError(t.getMessage());
                    }
                });
    }
    /**
     * Public entry point that only delegates to the private checkVersion.
     */
    public void requestVersion(String schoolId){
        checkVersion(schoolId);
    }
    public void geTuiLogin(String userName, String registrationId) {
        mModel.bindGeTui(userName,registrationId)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<GeTuiLoginEntity>(errorHandler) {
                    @Override
                    public void onNext(GeTuiLoginEntity entity) {
                            mRootView.onGeTuiLogin(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super runs first so errorHandler also sees the failure before the view
                        // is told.
                        super.onError(e);
                        mRootView.onGeTuiLoginError(e.getMessage());
                    }
                });
    }
}
