/*
 * Drives the home screen: each load method asks the model for one kind of data, retries a failed
 * request once, runs it on the IO scheduler, ties it to the view's lifecycle and hands the result
 * to the view on the main thread. Every method builds its own independent chain, so several
 * requests can be in flight at once and their callbacks arrive in whatever order the requests
 * finish. The eight news and school methods share one model call and one null-data rule and differ
 * only in the view callbacks they use. The four service methods share a rule that reports code
 * "99" or "98" as a login problem before looking at the list. Two login methods and an auto-login
 * turn a token response into a success, a password-change link or a plain refresh end, and the
 * only field the class adds is the shared error handler.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.belsario.newzjgs.mvp.model.entity.BannerEntity;
import com.belsario.newzjgs.mvp.model.entity.BannerResponse;
import com.belsario.newzjgs.mvp.model.entity.CourseData;
import com.belsario.newzjgs.mvp.model.entity.CourseResponse;
import com.belsario.newzjgs.mvp.model.entity.NewsData;
import com.belsario.newzjgs.mvp.model.entity.NewsResponse;
import com.belsario.newzjgs.mvp.model.entity.OriginHomeData;
import com.belsario.newzjgs.mvp.model.entity.OriginHomeEntity;
import com.belsario.newzjgs.mvp.model.entity.OriginHomeResponse;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginOne;
import com.belsario.newzjgs.mvp.model.entity.OriginToken;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import unnamed.OriginHomeModel;
import unnamed.OriginHomeView;

/**
 * The model and view come from BasePresenter as mModel and mRootView; every view callback below
 * runs on the main thread because each chain has observeOn(mainThread) after the network work.
 */
public class OriginHomePresenter extends BasePresenter<OriginHomeModel, OriginHomeView>{

    /**
     * Passed to every ErrorHandleSubscriber built here. A subscriber hands a throwable to this
     * handler through super.onError, which every onError override in this class calls before it
     * notifies the view.
     */
    private RxErrorHandler errorHandler;

    /**
     * The parameters come view first, then model, while the base constructor takes model first,
     * then view.
     */
    public OriginHomePresenter(OriginHomeView view, OriginHomeModel originHomeModel, RxErrorHandler errorHandler, Application application,
                               AppManager appManager) {
        super(originHomeModel, view);
        this.errorHandler = errorHandler;
    }

    /**
     * 加载第二部分新闻
     */
    public void loadNewsTwo(String showType, String pageSize) {
        // On the first error, RetryWithDelay(1, 1) waits one second and subscribes to getNews
        // again with the same arguments; only a second failure reaches onError. bindToLifecycle
        // sits before observeOn, so a request still running when the view's lifecycle ends
        // delivers no callback.
        mModel.getNews(showType, pageSize)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<NewsResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull NewsResponse response) {
                        // Null data counts as a failure and passes on the server's message; any
                        // non-null NewsData goes to the view as is, without this presenter looking
                        // inside it.
                        NewsData newsData = response.getData();
                        if (newsData != null){
                            mRootView.onNewsTwoLoaded(newsData);
                        }else {
                            mRootView.onNewsTwoFailed(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError hands the error to the shared handler first; the view then
                        // gets the throwable's message, which is null for exceptions created
                        // without one.
                        super.onError(t);
                        mRootView.onNewsTwoFailed(t.getMessage());
                    }
                });
    }

    /**
     * 加载第三部分新闻
     */
    public void loadNewsThree(String showType, String pageSize) {
        // Same rules as loadNewsTwo. Each section reports through its own callbacks, so one
        // failing section leaves the others untouched.
        mModel.getNews(showType, pageSize)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<NewsResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull NewsResponse response) {
                        // The null-data check is the one in loadNewsTwo; only the callback names
                        // change.
                        NewsData newsData = response.getData();
                        if (newsData != null){
                            mRootView.onNewsThreeLoaded(newsData);
                        }else {
                            mRootView.onNewsThreeFailed(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Reached only after the single retry has also failed.
                        mRootView.onNewsThreeFailed(t.getMessage());
                    }
                });
    }

    /**
     * 加载第四部分新闻
     */
    public void loadNewsFour(String showType, String pageSize) {
        // Same rules as loadNewsTwo, reported through the onNewsFour callbacks.
        mModel.getNews(showType, pageSize)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<NewsResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull NewsResponse response) {
                        NewsData newsData = response.getData();
                        if (newsData != null){
                            // A non-null NewsData goes straight to the section-four callback with
                            // no further checks.
                            mRootView.onNewsFourLoaded(newsData);
                        }else {
                            mRootView.onNewsFourFailed(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onNewsFourFailed(t.getMessage());
                    }
                });
    }

    /**
     * 登陆
     */
    public void login( String username ,String password,String clientId ,String redirectUrl ,String mobileBT, String loginUrl) {

        // The map keys are the field names sent to the server. loginUrl is not sent.
        Map<String,String> params = new HashMap<>();
        // Each argument is stored as given; HashMap accepts null values, so a null argument is
        // still put into the map under its key.
        params.put("username",username);
        params.put("password",password);
        params.put("clientId",clientId);
        params.put("redirectUrl",redirectUrl);
        params.put("mobileBT",mobileBT);

        // The retry resends the same map, so a failing login request is sent at most twice before
        // onError runs.
        mModel.loginMap(params)
                .retryWhen(new RetryWithDelay(1, 1))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .subscribeOn(Schedulers.io())//在 IO 线程进行网络请求
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())//回到主线程
                .subscribe(new ErrorHandleSubscriber<OriginLoginOne>(errorHandler) {
                    @Override
                    public void onNext(@NonNull OriginLoginOne response) {
                        // Outcome rules: code "200" with a non-empty token is a success; code
                        // "40010" with a non-empty password-change URL passes that URL to
                        // onUrlModified; anything else ends in onRefreshComplete. For example,
                        // code "200" with an empty token, or code "40010" with no URL, both fall
                        // through to onRefreshComplete.
                        if (response != null) {
                            OriginToken data = response.getData();
                            if (data != null) {
                                String code = data.getCode();
                                String accessToken = data.getAccess_token();
                                // The code is null-checked before equals is called on it, so a
                                // reply without a code falls through to onRefreshComplete instead
                                // of throwing.
                                if (code != null && code.equals("200") && accessToken != null && !accessToken.isEmpty()) {
                                    mRootView.onLoginSuccess(accessToken);
                                    // The return keeps onRefreshComplete from also firing after a
                                    // success.
                                    return;
                                } else if (code != null && code.equals("40010") && data.getModifyPwdUrl() != null && !data.getModifyPwdUrl().isEmpty()) {
                                    mRootView.onUrlModified(data.getModifyPwdUrl());
                                    // Same here: without the return the view would get both
                                    // onUrlModified and onRefreshComplete.
                                    return;
                                }
                            }
                            // Reached when data is null or when neither the success nor the
                            // password-change branch matched.
                            mRootView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A failure that survives the retry ends the same way as a rejected login,
                        // so the view has a single place to stop its refresh state.
                        mRootView.onRefreshComplete();
                    }
                });
    }

    /**
     * 登陆，结果交给另一组成功/失败回调
     */
    public void loginWithCallback( String username ,String password,String clientId ,String redirectUrl ,String mobileBT, String loginUrl) {

        // Sends the same request as login. Only success and failure go to the callback variants;
        // an expired password still goes to onUrlModified.
        Map<String,String> params = new HashMap<>();
        params.put("username",username);
        params.put("password",password);
        params.put("clientId",clientId);
        params.put("redirectUrl",redirectUrl);
        params.put("mobileBT",mobileBT);

        mModel.loginMap(params)
                .retryWhen(new RetryWithDelay(1, 1))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .subscribeOn(Schedulers.io())//在 IO 线程进行网络请求
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())//回到主线程
                .subscribe(new ErrorHandleSubscriber<OriginLoginOne>(errorHandler) {
                    @Override
                    public void onNext(@NonNull OriginLoginOne response) {
                        // The branch order matches login: success is checked before the "40010"
                        // case.
                        if(response != null){
                            OriginToken data = response.getData();
                            if(data != null){
                                String code = data.getCode();
                                String accessToken = data.getAccess_token();
                                if (code != null && code.equals("200") && accessToken != null && !accessToken.isEmpty()) {
                                    // Success here carries the token to onTokenReceived instead of
                                    // onLoginSuccess.
                                    mRootView.onTokenReceived(accessToken);
                                    return;
                                }else if (code != null && code.equals("40010") && data.getModifyPwdUrl() != null && !data.getModifyPwdUrl().isEmpty()){
                                    mRootView.onUrlModified(data.getModifyPwdUrl());
                                    return;
                                }
                            }
                            // Covers null data, any other code and a "200" without a token; for
                            // example code "40010" with an empty URL lands here.
                            mRootView.onLoginWithCallbackFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Network and parsing failures share the same failure callback as a
                        // rejected reply.
                        mRootView.onLoginWithCallbackFailed();
                    }
                });
    }

    /**
     * 加载所有首页信息
     */
    public void loadQueryServices(String accessToken, String type) {
        // getOriginHomeByPair receives both the token and the type; the retry sends them again
        // unchanged.
        mModel.getOriginHomeByPair(accessToken, type)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<OriginHomeResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull OriginHomeResponse response) {
                        if (response != null) {
                            OriginHomeData homeData = response.getData();
                            if (homeData != null) {
                                // The code is checked before the list: with "99" or "98" the list
                                // is ignored even if it has entries, and the raw code goes to
                                // onLoginError. Putting the literal first keeps a null code from
                                // throwing.
                                if ("99".equals(homeData.getCode()) || "98".equals(homeData.getCode())) {
                                    mRootView.onLoginError(homeData.getCode());
                                } else {
                                    List<OriginHomeEntity> homeEntityList = homeData.getList();
                                    // A null or empty list counts as failure; size() is only
                                    // reached once the list is known not to be null.
                                    if (homeEntityList != null && homeEntityList.size() > 0){
                                        mRootView.onQueryServicesLoaded(homeEntityList);
                                    }else {
                                        // The message reported comes from the outer response, not
                                        // from homeData.
                                        mRootView.onQueryServicesFailed(response.getMessage());
                                    }
                                }
                            } else {
                                // Null data is reported the same way as an empty list.
                                mRootView.onQueryServicesFailed(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Only failures that survive the single retry reach this point.
                        mRootView.onQueryServicesFailed(t.getMessage());
                    }
                });
    }

    /**
     * 加载所有首页信息
     */
    public void loadHrefServices(String accessToken, String type) {
        // Same rules as loadQueryServices, but list results and errors go to the onHrefServices
        // callbacks. Code "99"/"98" still goes to the shared onLoginError.
        mModel.getOriginHomeByPair(accessToken, type)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<OriginHomeResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull OriginHomeResponse response) {
                        if (response != null) {
                            OriginHomeData homeData = response.getData();
                            if (homeData != null) {
                                if ("99".equals(homeData.getCode()) || "98".equals(homeData.getCode())) {
                                    // onLoginError gets only the code, so this call alone does not
                                    // tell the view which of the service loads raised it.
                                    mRootView.onLoginError(homeData.getCode());
                                } else {
                                    List<OriginHomeEntity> homeEntityList = homeData.getList();
                                    if (homeEntityList != null && homeEntityList.size() > 0){
                                        // A non-empty list is passed through as received, with no
                                        // filtering or copying here.
                                        mRootView.onHrefServicesLoaded(homeEntityList);
                                    }else {
                                        // The empty-list and null-data cases both report the outer
                                        // response's message.
                                        mRootView.onHrefServicesFailed(response.getMessage());
                                    }
                                }
                            } else {
                                mRootView.onHrefServicesFailed(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onHrefServicesFailed(t.getMessage());
                    }
                });
    }

    /**
     * 加载第五部分新闻
     */
    public void loadSchoolOne(String showType, String pageSize) {
        // Same rules as loadNewsTwo, reported through the onSchoolOne callbacks.
        mModel.getNews(showType, pageSize)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<NewsResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull NewsResponse response) {
                        NewsData newsData = response.getData();
                        if (newsData != null){
                            mRootView.onSchoolOneLoaded(newsData);
                        }else {
                            mRootView.onSchoolOneFailed(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onSchoolOneFailed(t.getMessage());
                    }
                });
    }

    /**
     * 加载第六部分新闻
     */
    public void loadSchoolTwo(String showType, String pageSize) {
        // Same rules as loadNewsTwo, reported through the onSchoolTwo callbacks.
        mModel.getNews(showType, pageSize)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<NewsResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull NewsResponse response) {
                        NewsData newsData = response.getData();
                        if (newsData != null){
                            mRootView.onSchoolTwoLoaded(newsData);
                        }else {
                            mRootView.onSchoolTwoFailed(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onSchoolTwoFailed(t.getMessage());
                    }
                });
    }

    /**
     * 加载第七部分新闻
     */
    public void loadSchoolThree(String showType, String pageSize) {
        // Same rules as loadNewsTwo, reported through the onSchoolThree callbacks.
        mModel.getNews(showType, pageSize)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<NewsResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull NewsResponse response) {
                        NewsData newsData = response.getData();
                        if (newsData != null){
                            mRootView.onSchoolThreeLoaded(newsData);
                        }else {
                            mRootView.onSchoolThreeFailed(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onSchoolThreeFailed(t.getMessage());
                    }
                });
    }

    /**
     * 加载第八部分新闻
     */
    public void loadSchoolFour(String showType, String pageSize) {
        // Same rules as loadNewsTwo, reported through the onSchoolFour callbacks.
        mModel.getNews(showType, pageSize)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<NewsResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull NewsResponse response) {
                        NewsData newsData = response.getData();
                        if (newsData != null){
                            mRootView.onSchoolFourLoaded(newsData);
                        }else {
                            mRootView.onSchoolFourFailed(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onSchoolFourFailed(t.getMessage());
                    }
                });
    }

    /**
     * 加载课程信息
     */
    public void loadCourseList(String accessToken, String startDate, String endDate) {
        // The token and both dates are passed to getCourses exactly as given; no checking or
        // formatting of the dates happens here.
        mModel.getCourses(accessToken, startDate, endDate)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<CourseResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull CourseResponse response) {
                        CourseData courseData = response.getData();
                        if (courseData != null){
                            // Code "99" or "98" calls onLoginRequired, which receives no code or
                            // message. Every other code, null included, counts as success and the
                            // whole CourseData goes to onCourseLoaded without any check on its
                            // contents.
                            if ("99".equals(courseData.getCode()) || "98".equals(courseData.getCode())) {
                                mRootView.onLoginRequired();
                            } else {
                                mRootView.onCourseLoaded(courseData);
                            }
                        }else {
                            // Only null data is treated as a failure for courses.
                            mRootView.onCourseFailed(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The message comes from the throwable and can be null.
                        mRootView.onCourseFailed(t.getMessage());
                    }
                });
    }

    /**
     * 自动登陆
     */
    public void autoLogin(String secret, String sign) {

        // Logs in with loginOne using the secret and sign instead of a parameter map. There is no
        // onError override, so a failure after the retry goes only to the shared error handler and
        // the view gets no callback at all, not even onRefreshComplete.
        mModel.loginOne(secret, sign)
        .retryWhen(new RetryWithDelay(1, 1))
        .subscribeOn(Schedulers.io())
        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorHandleSubscriber<OriginLoginOne>(errorHandler) {
            @Override
            public void onNext(@NonNull OriginLoginOne response) {
                OriginToken data = response.getData();
                if(data != null){
                    String accessToken = data.getAccess_token();
                    // Unlike login, the code is not checked: any non-empty token counts as a
                    // success. For example, code "40010" with a token still calls onLoginSuccess,
                    // and no password-change URL is ever passed on from here.
                    if (accessToken != null && !accessToken.isEmpty()){
                        mRootView.onLoginSuccess(accessToken);
                        return;
                    }
                    // A null or empty token ends the same way as null data.
                    mRootView.onRefreshComplete();
                } else {
                    mRootView.onRefreshComplete();
                }
            }

        });
    }

    /**
     * 加载Banner
     */
    public void loadBanners() {
        // The request carries no token or paging arguments.
        mModel.getBanners()
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BannerResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BannerResponse response) {
                        if (response != null) {
                            List<BannerEntity> bannerEntityList = response.getData();
                            // Only a non-empty list is shown; null or empty reports the response's
                            // message.
                            if (bannerEntityList != null && bannerEntityList.size() > 0){
                                mRootView.onBannersLoaded(bannerEntityList);
                            }else {
                                mRootView.onBannersFailed(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Banner failures are reported through the banner callback alone and do
                        // not touch other sections.
                        mRootView.onBannersFailed(t.getMessage());
                    }
                });
    }

    /**
     * 加载所有首页信息
     */
    public void loadCommonServices(String accessToken) {
        // Same rules as loadQueryServices, reported through the onCommonServices callbacks.
        // Code errors still use the shared callback.
        mModel.getOriginHome(accessToken)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<OriginHomeResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull OriginHomeResponse response) {
                        if (response != null) {
                            // getOriginHome is called with the token alone, unlike the
                            // token-and-type call used by loadQueryServices, but its response goes
                            // through the same checks.
                            OriginHomeData homeData = response.getData();
                            if (homeData != null) {
                                if ("99".equals(homeData.getCode()) || "98".equals(homeData.getCode())) {
                                    mRootView.onLoginError(homeData.getCode());
                                } else {
                                    List<OriginHomeEntity> homeEntityList = homeData.getList();
                                    // A non-empty list goes to onCommonServicesLoaded; null or
                                    // empty goes to onCommonServicesFailed with the response
                                    // message.
                                    if (homeEntityList != null && homeEntityList.size() > 0){
                                        mRootView.onCommonServicesLoaded(homeEntityList);
                                    }else {
                                        mRootView.onCommonServicesFailed(response.getMessage());
                                    }
                                }
                            } else {
                                mRootView.onCommonServicesFailed(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onCommonServicesFailed(t.getMessage());
                    }
                });
    }

    /**
     * 加载所有首页信息
     */
    public void loadMyServices(String accessToken) {
        // Same rules as loadQueryServices, reported through the onMyServices callbacks.
        // Code errors still use the shared callback.
        mModel.getOriginHomeByCode(accessToken)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<OriginHomeResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull OriginHomeResponse response) {
                        if (response != null) {
                            // getOriginHomeByCode is called with the token alone; the code check
                            // and list check are the same as in loadQueryServices.
                            OriginHomeData homeData = response.getData();
                            if (homeData != null) {
                                if ("99".equals(homeData.getCode()) || "98".equals(homeData.getCode())) {
                                    mRootView.onLoginError(homeData.getCode());
                                } else {
                                    List<OriginHomeEntity> homeEntityList = homeData.getList();
                                    // Null and empty lists both count as a failure for this
                                    // section.
                                    if (homeEntityList != null && homeEntityList.size() > 0){
                                        mRootView.onMyServicesLoaded(homeEntityList);
                                    }else {
                                        mRootView.onMyServicesFailed(response.getMessage());
                                    }
                                }
                            } else {
                                mRootView.onMyServicesFailed(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onMyServicesFailed(t.getMessage());
                    }
                });
    }

    /**
     * 加载第一部分新闻
     */
    public void loadNewsOne(String showType, String pageSize) {
        // Same rules as loadNewsTwo, reported through the onNewsOne callbacks.
        mModel.getNews(showType, pageSize)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<NewsResponse>(errorHandler) {
                    @Override
                    public void onNext(@NonNull NewsResponse response) {
                        // Uses the same getNews call and null-data rule as the other news and
                        // school loads.
                        NewsData newsData = response.getData();
                        if (newsData != null){
                            mRootView.onNewsOneLoaded(newsData);
                        }else {
                            mRootView.onNewsOneFailed(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Only this section's failure callback is called, after the shared handler
                        // has seen the error.
                        mRootView.onNewsOneFailed(t.getMessage());
                    }
                });
    }
}
