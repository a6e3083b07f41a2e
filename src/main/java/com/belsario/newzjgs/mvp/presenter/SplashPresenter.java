/*
 * Presenter for the splash screen that keeps no fields of its own and sends no requests, leaving
 * everything to BasePresenter.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.SplashModel;
import unnamed.SplashView;

public class SplashPresenter extends BasePresenter<SplashModel, SplashView> {

    public SplashPresenter(SplashModel splashModel, SplashView view, RxErrorHandler rxErrorHandler, Application application, AppManager appManager) {
        super(splashModel, view);
    }

    /**
     * Adds nothing beyond the base cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
