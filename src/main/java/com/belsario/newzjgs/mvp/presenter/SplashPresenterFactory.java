/*
 * Builds SplashPresenter objects from five providers: model, view, RxErrorHandler, Application and
 * AppManager. They are stored once, through the constructor or create, and are read only when get
 * calls the static newInstance. newInstance passes the values to a new presenter in the same order
 * as the fields. The factory holds no presenter, so every get returns a new one.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.SplashModel;
import unnamed.SplashView;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class SplashPresenterFactory implements Factory<SplashPresenter> {
  private final Provider<SplashModel> modelProvider;

  private final Provider<SplashView> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  public SplashPresenterFactory(Provider<SplashModel> modelProvider,
      Provider<SplashView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // The assignments do not call get on any provider, so a null or failing provider is noticed
    // only when a presenter is built.
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public SplashPresenter get() {
    // get forwards the stored providers in the same order that newInstance declares them.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static SplashPresenterFactory create(Provider<SplashModel> modelProvider,
      Provider<SplashView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // create is equivalent to calling the constructor with the same five providers in the same
    // order.
    return new SplashPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static SplashPresenter newInstance(Provider<SplashModel> modelProvider,
      Provider<SplashView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // The providers are read in SplashPresenter constructor order: model, view, error handler,
    // Application, then AppManager.
    return new SplashPresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
