/*
 * Presenter for the login screen that loads school data, checks the app version, registers the
 * device and runs a two-step login. The login first posts the credentials, then exchanges the
 * returned access token for user details. The token and any password-change URL are kept in fields
 * between the two steps so the final subscriber can use them. Every request runs on an IO thread,
 * reports on the main thread and is bound to the view's lifecycle, and results reach the view only
 * through its callbacks.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginOne;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginTwo;
import com.belsario.newzjgs.mvp.model.entity.OriginToken;
import com.belsario.newzjgs.mvp.model.entity.OriginUser;
import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import unnamed.LoginModel;
import unnamed.LoginView;

public class LoginPresenter extends BasePresenter<LoginModel, LoginView> {

    private RxErrorHandler errorHandler;

    /**
     * Written inside the first login step and read when the second step succeeds. It starts empty
     * and is replaced on every attempt that returns token data, even one that then fails.
     */
    private String accessToken = "";
    /**
     * Set only when the first login step answers code 40010 with a non-empty URL, and handed to
     * the view when the matching sentinel error arrives.
     */
    private String modifyPwdUrl = "";

    public LoginPresenter(LoginView view, LoginModel model, RxErrorHandler rxErrorHandler, Application application
            , AppManager appManager) {
        super(model, view);
        errorHandler = rxErrorHandler;
    }

    private void checkVersion(String schoolId) {
        mModel.checkVersion(schoolId).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<ZfVersionInfo>>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse<ZfVersionInfo> response) {
                        // Same rule as on the home screen: non-null data and code 0 are required,
                        // otherwise the server message is shown.
                        if (response.getData() != null && response.getCode() == 0)
                            mRootView.onVersionLoaded(response.getData());
                        else
                            mRootView.showError(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // No super call, so errorHandler is bypassed and only the view is told.
                        mRootView.showError(t.getMessage());
                    }
                });
    }

    /**
     * isHostId is passed to the model unchanged.
     */
    public void loadSchool(String schoolId, boolean isHostId) {

        mModel.getSchool(schoolId, isHostId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(1, 1))
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<SchoolEntity>(errorHandler) {
                    @Override
                    public void onNext(SchoolEntity schoolEntity) {
                        // Null data or a non-zero code, such as code 2, is reported as a failure
                        // with a fixed message instead of reaching onSchoolLoaded.
                        if (schoolEntity.getData() == null || schoolEntity.getCode() != 0) {
                            mRootView.onLoadFailed("暂无数据");
                            return;
                        }
                        mRootView.onSchoolLoaded(schoolEntity.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRootView.onLoadFailed(t.getMessage());
                    }
                });
    }

    public void requestVersion(String schoolId) {
        checkVersion(schoolId);
    }

    public void login(String username,String password,String clientId,String redirectUrl,String mobileBT,String loginUrl){

        // Keys are fixed names and each value is stored as given; HashMap accepts null values.
        Map<String,String> map = new HashMap<>();
        map.put("username",username);
        map.put("password",password);
        map.put("clientId",clientId);
        map.put("redirectUrl",redirectUrl);
        map.put("mobileBT",mobileBT);
        // flatMap starts the second request only when the first succeeds. Every other outcome
        // becomes an error so the subscriber's onError handles it.
        mModel.loginMap(map).flatMap(new Function<OriginLoginOne, ObservableSource<OriginLoginTwo>>() {
            @Override
            public ObservableSource<OriginLoginTwo> apply(OriginLoginOne originLoginOne) throws Exception {
                if (originLoginOne != null){
                    OriginToken data = originLoginOne.getData();
                    if (data != null){
                        String code = data.getCode();
                        String token = data.getAccess_token();
                        // Stored before the code is checked, so the field changes even when this
                        // attempt fails.
                        accessToken = data.getAccess_token();
                        // Example: code "200" with token "abc" goes on to loginTwo("abc"). Code
                        // "200" with an empty token falls through to the status error below.
                        if (code != null && code.equals("200") && (token != null && !token.isEmpty())){
                            return mModel.loginTwo(token);
                        } else if ((code != null && code.equals("40010") && (data.getModifyPwdUrl() != null && !data.getModifyPwdUrl().isEmpty()))){
                            // 40010: the password has to be changed first
                            modifyPwdUrl = data.getModifyPwdUrl();
                            // The message "40010" is a sentinel that onError matches, so
                            // modifyPwdUrl must already be set when this error is emitted. If the
                            // code is 40010 but the URL is empty, the status error below is used
                            // instead.
                            return Observable.error(new Throwable("40010"));
                        }
                        return Observable.error(new Throwable(data.getStatus()));
                    }
                    return Observable.error(new Throwable(originLoginOne.getMessage()));
                }
                return Observable.error(new Throwable("返回值为空"));
            }
        }).subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(0,0)).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // doOnSubscribe sits after subscribeOn, so this runs on the thread that calls
                // login, not on the IO scheduler. RetryWithDelay(0, 0) allows no retries, so a
                // failed login is not resent.
                mRootView.showLoading();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<OriginLoginTwo>(errorHandler) {
                    @Override
                    public void onNext(OriginLoginTwo result) {
                        if (result != null) {
                            OriginUser data = result.getData();
                            if (data != null) {
                                String userType = data.getUserType();
                                String code = data.getCode();
                                String department = data.getDepartMent();
                                String userName = data.getUserName();
                                String yhm = data.getYhm();
                                // Login is complete only when the user record has code "0". The
                                // view then gets the token saved by the first step together with
                                // the user fields.
                                if (code != null && code.equals("0")) {
                                    mRootView.onLoginSuccess(accessToken, userType, userName, department, yhm);
                                } else{
                                    mRootView.onError(new Throwable(data.getStatus()));
                                }
                            } else {
                                mRootView.onError(new Throwable(result.getMessage()));
                            }
                        } else {
                            // When the second response is null, a Throwable with no message is
                            // passed.
                            mRootView.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Matches the sentinel from the first step; any other failure goes to the
                        // view's onError. No super call here, so errorHandler is bypassed.
                        if ("40010".equals(t.getMessage())) {
                            mRootView.onModifyPassword(modifyPwdUrl);
                        } else {
                            mRootView.onError(t);
                        }
                    }
                });
    }

    /**
     * All device fields go to the model as given, and the response reaches the view without its
     * code being checked.
     */
    public void bindDevice(String schoolId, String deviceId, String model, String platform, String systemVersion, String appVersion) {
        mModel.registerDevice(schoolId,deviceId,model,platform,systemVersion,appVersion)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<DeviceResponseInfo>(errorHandler) {
                    @Override
                    public void onNext(DeviceResponseInfo deviceResponseInfo) {
                        mRootView.onDeviceUploaded(deviceResponseInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super lets errorHandler handle the failure before the view gets its
                        // message.
                        super.onError(e);
                        mRootView.onDeviceUploadFailed(e.getMessage());
                    }
                });
    }
}
