/*
 * Builds OriginHomePresenter objects for Dagger. The constructor or create keeps five providers in
 * final fields. get passes them on to the static newInstance, which reads each provider once per
 * call and gives the values to a new presenter. Like the login factory, it passes the view value
 * ahead of the model, while every parameter list here names the model first.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.OriginHomeModel;
import unnamed.OriginHomeView;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class OriginHomePresenterFactory implements Factory<OriginHomePresenter> {
  private final Provider<OriginHomeModel> modelProvider;

  private final Provider<OriginHomeView> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  public OriginHomePresenterFactory(Provider<OriginHomeModel> modelProvider,
      Provider<OriginHomeView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // The providers are saved without being read. A null provider only fails, with a
    // NullPointerException, once a presenter is requested.
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public OriginHomePresenter get() {
    // get adds nothing beyond forwarding the stored providers. Each call therefore produces a
    // fresh presenter with freshly read values.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static OriginHomePresenterFactory create(Provider<OriginHomeModel> modelProvider,
      Provider<OriginHomeView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // create gives callers a static way to obtain the same factory, with parameters matching the
    // constructor one for one.
    return new OriginHomePresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static OriginHomePresenter newInstance(Provider<OriginHomeModel> modelProvider,
      Provider<OriginHomeView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // The argument order must match the OriginHomePresenter constructor. Java reads the providers
    // left to right, view first and AppManager last.
    return new OriginHomePresenter(viewProvider.get(), modelProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
