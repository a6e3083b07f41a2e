/*
 * Fetches version information for one school id and hands it to the view, with a progress
 * indicator shown while the request runs. The request runs on the IO scheduler, is retried once
 * after a delay, is tied to the view's lifecycle and delivers its result on the main thread. A
 * doFinally step hides the indicator however the chain ends, and the error handler is kept only
 * until onDestroy.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import unnamed.VersionCheckModel;
import unnamed.VersionCheckView;

public class VersionCheckPresenter extends BasePresenter<VersionCheckModel, VersionCheckView> {
    private RxErrorHandler errorHandler;

    public VersionCheckPresenter(VersionCheckModel model, VersionCheckView view, RxErrorHandler errorHandler, Application application, AppManager appManager) {
        super(model, view);
        this.errorHandler = errorHandler;
    }

    /**
     * Loads version info for the given school id, showing a progress indicator while the request runs.
     */
    public void loadVersionInfo(String schoolId) {
        // doOnSubscribe comes after retryWhen and subscribeOn, so showLoading runs once per call,
        // not again on the retry, and it runs on the thread that called loadVersionInfo.
        mModel.checkVersion(schoolId)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mRootView.showLoading();//显示进度条
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally comes after observeOn, so this runs on the main thread once
                        // onNext and onError have been handled, and also when the lifecycle
                        // binding ends the stream early.
                        mRootView.hideLoading();//隐藏进度条
                    }
                })
                .subscribe(new ErrorHandleSubscriber<BaseResponse<ZfVersionInfo>>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse<ZfVersionInfo> entity) {
                        // Null data is shown as a fixed empty-data message instead of reaching
                        // handleVersionInfo.
                        if (entity.getData() != null) {
                            mRootView.handleVersionInfo(entity.getData());
                        } else {
                            mRootView.showMessage("数据获取为空");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError is not called, so the shared error handler never sees
                        // these failures; the view shows the throwable's message directly.
                        mRootView.showMessage(t.getMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's reference after the base cleanup; a later call to loadVersionInfo
        // would then pass null to a new subscriber.
        this.errorHandler = null;
    }
}
