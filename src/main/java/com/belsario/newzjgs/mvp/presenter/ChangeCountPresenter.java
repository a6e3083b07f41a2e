/*
 * Drives an account-switch screen through three separate request flows. queryIdentity fetches
 * identities for a token and routes on the returned code. login chains loginAlt and loginTwo,
 * keeping the first step's access token in a field so the final callback can pass it on.
 * fetchAccessToken asks loginOne for a token and hands it to the view. Each flow runs on the io
 * scheduler, delivers on the Android main thread and is bound to the view's lifecycle, and only
 * login writes the shared accessToken field.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.belsario.newzjgs.mvp.model.entity.IdentityData;
import com.belsario.newzjgs.mvp.model.entity.IdentityResponse;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginOne;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginTwo;
import com.belsario.newzjgs.mvp.model.entity.OriginToken;
import com.belsario.newzjgs.mvp.model.entity.OriginUser;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import unnamed.ChangeCountModel;
import unnamed.ChangeCountView;

/**
 * 切换账号界面
 */

public class ChangeCountPresenter extends BasePresenter<ChangeCountModel, ChangeCountView> {

    private RxErrorHandler errorHandler;
    /**
     * Written inside login's flatMap on an io thread and read later in onNext on the main thread;
     * a retry reruns the flatMap and overwrites it.
     */
    private String accessToken;

    /**
     * application and appManager are accepted but not stored.
     */
    public ChangeCountPresenter(ChangeCountModel model, ChangeCountView rootView, RxErrorHandler handler, Application application, AppManager appManager) {
        super(model, rootView);
        errorHandler = handler;
    }

    /**
     * 查找用户身份,根据accessToken去获取
     * returnCode为 : 99 : 非主账号登录
     * 0 : 成功
     * @param accessToken
     */
    public void queryIdentity(String accessToken) {
        mModel.getIdentity(accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<IdentityResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull IdentityResponse identityResponse) {
                        IdentityData data = identityResponse.getData();
                        // A null data object is dropped without any call to the view, so the
                        // screen gets neither a list nor a message.
                        if(data != null) {
                            String code = data.getCode(); //0成功，99非主账号
                            if("99".equals(code)) { //非主账号登录
                                mRootView.requestIdentityLogin(code);
                            } else if ("0".equals(code)) {
                                mRootView.refreshIdentities(data.getData()); //获取身份列表
                            } else {
                                mRootView.showMessage(data.getStatus());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable exception) {
                        // super.onError runs first so the shared handler sees the failure, then
                        // the view gets a generic failure text.
                        super.onError(exception);
                        mRootView.showMessage("请求失败");
                    }
                });
    }


    /**
     * Switches accounts in two steps: loginAlt with token and sign, then, only when its data code
     * is "0", loginTwo with the access token it returned. A missing data object or another code
     * becomes an error carrying the message or status, which ends in onSwitchFailed.
     */
    public void login(String token, String sign) {

        // retryWhen sits after flatMap, so the error built for a non-"0" first-step code is also
        // retried once, rerunning both loginAlt and the flatMap before onError is reached.
        // doOnSubscribe sits below retryWhen and subscribeOn, so showLoading fires once per call,
        // on the calling thread, not once per attempt.
        mModel.loginAlt(token, sign)
                .flatMap(new Function<OriginLoginOne, ObservableSource<OriginLoginTwo>>() {
                    @Override
                    public ObservableSource<OriginLoginTwo> apply(@NonNull OriginLoginOne originLoginOne) throws Exception {

                        if(originLoginOne.getData() != null) {
                            OriginToken originToken = originLoginOne.getData();
                            if("0".equals(originToken.getCode())) {
                                // onNext receives only the second step's result, so this field is
                                // how the token reaches onSwitchSuccess.
                                accessToken = originToken.getAccess_token();
                                return mModel.loginTwo(originToken.getAccess_token());
                            } else {
                                return Observable.error(new Throwable(originToken.getStatus()));
                            }
                        } else {
                            return Observable.error(new Throwable(originLoginOne.getMessage()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1)) //遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mRootView.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<OriginLoginTwo>(errorHandler) {

                    @Override
                    public void onNext(@NonNull OriginLoginTwo originLoginTwo) {

                        OriginUser data = originLoginTwo.getData();
                        if(data != null) {
                            String userType = data.getUserType();
                            String code = data.getCode();
                            // A null code counts as restricted and goes to onSwitchFailed with the
                            // user's status text; only "0" reports success with the stored token
                            // and the user type.
                            if(code != null && code.equals("0")) { //0用户可正常使用
                                mRootView.onSwitchSuccess(accessToken, userType);
                            } else { //用户限制操作

                                mRootView.onSwitchFailed(data.getStatus());
                            }
                        } else {
                            // When there is no user data at all, the response's message is used
                            // instead.
                            mRootView.onSwitchFailed(originLoginTwo.getMessage());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        super.onError(t);
                        // Reached after the one retry has also failed; the shared handler sees the
                        // error first, then the view gets a generic text.
                        mRootView.onSwitchFailed("请求失败");
                    }
                });
    }


    /**
     * 获取token
     *
     * @param secret
     * @param sign
     */
    public void fetchAccessToken(String secret, String sign) {
        // The retry covers only loginOne. No onError override exists, so on failure the
        // view gets neither saveTokenAndLoad nor onAccessTokenEmpty.
        mModel.loginOne(secret, sign)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<OriginLoginOne>(errorHandler) {
                    @Override
                    public void onNext(@NonNull OriginLoginOne originLoginOne) {
                        OriginToken originToken = originLoginOne.getData();
                        if (originToken != null) {
                            // A local that shadows the field, so this flow leaves the field
                            // untouched. The data code is not checked: any non-empty token goes to
                            // saveTokenAndLoad, while null or "" goes to onAccessTokenEmpty.
                            String accessToken = originToken.getAccess_token();
                            if (accessToken != null && !accessToken.isEmpty()) {
                                mRootView.saveTokenAndLoad(accessToken);
                            } else {
                                mRootView.onAccessTokenEmpty();
                            }

                        } else {
                            mRootView.onAccessTokenEmpty();
                        }
                    }
                });
    }

}
