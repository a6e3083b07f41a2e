/*
 * Builds VersionCheckPresenter objects for Dagger. The constructor or create holds five providers
 * in final fields. Each get call forwards them to the static newInstance, which reads every
 * provider and constructs a new presenter from the model, view, error handler, Application and
 * AppManager values. Because nothing is cached, repeated get calls never share a presenter.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.VersionCheckModel;
import unnamed.VersionCheckView;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class VersionCheckPresenterFactory implements Factory<VersionCheckPresenter> {
  private final Provider<VersionCheckModel> modelProvider;

  private final Provider<VersionCheckView> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  public VersionCheckPresenterFactory(Provider<VersionCheckModel> modelProvider,
      Provider<VersionCheckView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // Nothing is read from the providers here. A null provider surfaces as a NullPointerException
    // only inside newInstance.
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public VersionCheckPresenter get() {
    // get passes the providers unchanged to newInstance, where all reading and ordering take
    // place.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static VersionCheckPresenterFactory create(Provider<VersionCheckModel> modelProvider,
      Provider<VersionCheckView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // create returns the same kind of factory as the constructor and takes its providers in
    // identical order.
    return new VersionCheckPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static VersionCheckPresenter newInstance(Provider<VersionCheckModel> modelProvider,
      Provider<VersionCheckView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // The model value goes first and the view second, matching the field order. Java reads the
    // providers left to right, so the AppManager provider is read last.
    return new VersionCheckPresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
