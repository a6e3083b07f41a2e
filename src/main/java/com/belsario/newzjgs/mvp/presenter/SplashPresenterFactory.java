package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.SplashModel;
import unnamed.SplashView;
import unnamed.dl;
import unnamed.ml;
import unnamed.n9;

/**
 * Holds five providers for SplashPresenter and stores them without null checks. Any failure shows
 * only when get() runs.
 */
public final class SplashPresenterFactory implements dl<SplashPresenter> {
  private final ml<SplashModel> modelProvider;

  private final ml<SplashView> viewProvider;

  private final ml<RxErrorHandler> rxErrorHandlerProvider;

  private final ml<Application> applicationProvider;

  private final ml<n9> appManagerProvider;

  public SplashPresenterFactory(ml<SplashModel> modelProvider,
      ml<SplashView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public SplashPresenter get() {
    // Every call queries all five providers again and returns a new SplashPresenter.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static SplashPresenterFactory create(ml<SplashModel> modelProvider,
      ml<SplashView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    return new SplashPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static SplashPresenter newInstance(ml<SplashModel> modelProvider,
      ml<SplashView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    // The providers are read in SplashPresenter constructor order: model, view, error handler,
    // Application, then n9.
    return new SplashPresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
