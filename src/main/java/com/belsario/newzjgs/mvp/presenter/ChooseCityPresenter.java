/*
 * Requests location and phone-state permissions through PermissionUtil with the view's
 * RxPermissions, and loads one page of cities for the view from the success callback only. Either
 * kind of denial shows a toast and finishes the view. The error handler is shared by the
 * permission request and the city subscription, and it is cleared in onDestroy.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.Manifest;
import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.CityInfo;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.RxLifecycleUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import unnamed.ChooseCityModel;
import unnamed.ChooseCityView;
import unnamed.PermissionState;

/**
 * 开通城市
 */

public class ChooseCityPresenter extends BasePresenter<ChooseCityModel, ChooseCityView> {

    private RxErrorHandler errorHandler;

    /**
     * permissionState, application and appManager are accepted but not stored.
     */
    public ChooseCityPresenter(ChooseCityModel model, ChooseCityView rootView, RxErrorHandler handler, PermissionState permissionState, Application application, AppManager appManager) {
        super(model, rootView);
        errorHandler = handler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped on destroy so the presenter no longer holds it; a permission request started
        // after this would be passed a null handler.
        errorHandler = null;
    }

    /**
     * 根据定位获取对应的城市列表
     *
     * @param page     int 起始位置
     * @param pageSize int 每页条数
     */
    private void loadCityInfo(int page, int pageSize) {
        // RetryWithDelay(2, 2) allows two retries, so a request that keeps failing makes three
        // attempts before onError runs.
        mModel.getCities(page, pageSize)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<CityInfo>>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse<CityInfo> baseResponse) {
                        // Only code 0 counts as success; any other code sends the server's msg to
                        // onDataError and no list is shown.
                        if (baseResponse.getCode() != 0) {
                            mRootView.onDataError(baseResponse.getMsg());
                        } else {
                            mRootView.showCities(baseResponse.getData());

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Overrides onError without calling super, so the shared handler never
                        // sees a city failure; the view gets t.getMessage(), which can be null for
                        // a throwable built without a message.
                        mRootView.onDataError(t.getMessage());
                    }
                });
    }

    /**
     * 1、首先获取权限(ACCESS_COARSE_LOCATION,READ_PHONE_STATE)
     * 2、有权限后，拉取城市列表
     * 3、如果当前获取不到权限，则提醒打开定位权限，然后直接结束。
     */
    public void loadCityWithPermission(final int page, final int pageSize) {

        // page and pageSize pass through unchanged. Both denial callbacks act alike, so a refusal
        // with never-ask-again ends the screen just as a plain refusal does.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionFailure(List<String> deniedPermissions) {
                mRootView.showToast("请打开定位权限");
                //如果当前获取不到权限，则提醒打开定位权限，然后直接结束
                mRootView.finish();
            }

            @Override
            public void onRequestPermissionSuccess() {//2、拉取城市列表
                loadCityInfo(page, pageSize);
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> deniedPermissions) {
                mRootView.showToast("请打开定位权限");
                mRootView.finish();
            }
        }, mRootView.getRxPermissions(), errorHandler, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

}
