/*
 * Requests external-storage permission through PermissionUtil, then loads the schools open in a
 * city and hands the list to the view. Denial of either kind shows a message and finishes the
 * view. Load failures become fixed user messages chosen by exception type rather than passing
 * through the shared handler, and errorHandler, shared with the permission request, is cleared in
 * onDestroy.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import com.google.gson.JsonParseException;
import com.jess.arms.mvp.BasePresenter;
import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.RxLifecycleUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import org.json.JSONException;

import unnamed.ChooseSchoolModel;
import unnamed.ChooseSchoolView;
import unnamed.PermissionState;

/**
 *开通学校
 */

public class ChooseSchoolPresenter extends BasePresenter<ChooseSchoolModel, ChooseSchoolView> {

    private RxErrorHandler errorHandler;

    /**
     * Takes the view before the model, the reverse of the other presenters. permissionState,
     * application and appManager are not stored.
     */
    public ChooseSchoolPresenter(ChooseSchoolView view, ChooseSchoolModel model, RxErrorHandler handler, Application application, AppManager appManager, PermissionState permissionState) {
        // BasePresenter still receives the model first; only this constructor's own parameters are
        // swapped.
        super(model,view);
        errorHandler = handler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, a permission request started later would be handed a null handler.
        errorHandler = null;
    }

    /**
     * 加载开通的学校列表
     *
     * @param cityCode String 城市编号
     */
    private void loadSchools(String cityCode) {
        // RetryWithDelay(2, 2) gives up to two retries, three attempts in all, before onError maps
        // the failure to a message.
        mModel.getSchools(cityCode).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<List<SchoolEntity>>>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse<List<SchoolEntity>> baseResponse) {
                        // Only code 0 passes the list on. A null data list is still passed to
                        // onSchoolsLoaded.
                        if (baseResponse.getCode() != 0) {
                            mRootView.onSchoolsLoadFailed(baseResponse.getMsg());
                        } else {
                            mRootView.onSchoolsLoaded(baseResponse.getData());
                        }
                    }

                    // Does not call super, so the shared handler is bypassed and only the view
                    // hears of the failure. The checks run in order. For example, a read timeout
                    // throws SocketTimeoutException, which is not a ConnectException, so it skips
                    // the first branch, reaches the timeout branch and shows that message.
                    @Override
                    public void onError(Throwable t) {
                        //网络连接异常
                        if (t instanceof ConnectException) {
                            mRootView.onSchoolsLoadFailed("网络连接异常,当前网络环境是否正常");
                        } else if (t instanceof SSLHandshakeException) {
                            //网络证书验证失败
                            mRootView.onSchoolsLoadFailed("网络证书验证失败!");
                        } else if (t instanceof JsonParseException || t instanceof JSONException) {    //请求解析失败
                            //数据出错了
                            mRootView.onSchoolsLoadFailed("数据出错啦,请稍后再试!");
                        } else if (t instanceof SocketTimeoutException) {
                            //网络连接超时
                            mRootView.onSchoolsLoadFailed("网络连接超时,当前服务器是否已启用");
                        } else {        //未知
                            // Any throwable not matched above ends here, so a new failure type
                            // needs its own branch before this one to get a specific message.
                            mRootView.onSchoolsLoadFailed("未知错误,请稍后再试!");
                        }
                    }
                });
    }

    /**
     * 获取程序文件读写权限后加载学校列表
     */
    public void loadSchoolsWithPermission(final String cityCode){
        // loadSchools is called only from the success callback; both denial callbacks show the
        // same message and close the screen.
        PermissionUtil.externalStorage(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionFailure(List<String> deniedPermissions) {
                mRootView.showMessage("请打开APP存储权限");
                mRootView.finish();
            }

            @Override
            public void onRequestPermissionSuccess() {
                loadSchools(cityCode);
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> deniedPermissions) {
                mRootView.showMessage("请打开APP存储权限");
                mRootView.finish();
            }
        }, mRootView.getRxPermissions(),errorHandler);
    }



}
