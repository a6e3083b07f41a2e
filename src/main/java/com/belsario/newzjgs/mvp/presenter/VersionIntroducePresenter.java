/*
 * Loads the list of app versions for one school and shows it, an empty view or a load-failure
 * message. The request is retried once, runs on the IO scheduler, follows the view's lifecycle and
 * reports on the main thread. Errors go straight to the view rather than through the shared error
 * handler, and no loading indicator is shown.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.RxLifecycleUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import unnamed.VersionIntroduceModel;
import unnamed.VersionIntroduceView;

public class VersionIntroducePresenter extends BasePresenter<VersionIntroduceModel, VersionIntroduceView> {
    private RxErrorHandler errorHandler;

    public VersionIntroducePresenter(VersionIntroduceModel model, VersionIntroduceView view, RxErrorHandler errorHandler, Application application, AppManager appManager) {
        super(model, view);
        this.errorHandler = errorHandler;
    }

    /**
     * Each call starts a separate request; nothing here cancels an earlier one that is still
     * running.
     */
    public void loadVersionIntroduce(String schoolId) {
        // The platform is always sent as "Android". A retry repeats the same school id.
        mModel.getVersionList("Android", schoolId)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<List<ZfVersionInfo>>>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse<List<ZfVersionInfo>> entity) {
                        // Only null data leads to showEmptyView; an empty list still goes to
                        // showVersions, so showVersions can receive an empty list.
                        if (entity.getData() != null) {
                            mRootView.showVersions(entity.getData());
                        } else {
                            mRootView.showEmptyView();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError is not called, so failures skip the shared handler and
                        // reach only showLoadFailed.
                        mRootView.showLoadFailed(t.getMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's reference after the base cleanup; a later loadVersionIntroduce
        // would then hand null to its subscriber.
        this.errorHandler = null;
    }
}
