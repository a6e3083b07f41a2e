/*
 * Builds VersionIntroducePresenter objects from five providers that the constructor or create
 * stores in final fields. When get is called, the static newInstance reads each provider once and
 * passes the values, model first, to a new presenter. newInstance can also be called directly with
 * any set of five providers. The factory keeps no presenter, so each get returns a new one.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.VersionIntroduceModel;
import unnamed.VersionIntroduceView;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class VersionIntroducePresenterFactory implements Factory<VersionIntroducePresenter> {
  private final Provider<VersionIntroduceModel> modelProvider;

  private final Provider<VersionIntroduceView> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  public VersionIntroducePresenterFactory(Provider<VersionIntroduceModel> modelProvider,
      Provider<VersionIntroduceView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // Assignment only. The providers are not read yet, so a null provider fails later, when
    // newInstance dereferences it.
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public VersionIntroducePresenter get() {
    // Each call forwards the same stored providers, so any sharing of values across presenters
    // depends only on what those providers return.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static VersionIntroducePresenterFactory create(
      Provider<VersionIntroduceModel> modelProvider,
      Provider<VersionIntroduceView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // create takes the same five providers in the same order as the constructor and returns an
    // equivalent factory.
    return new VersionIntroducePresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static VersionIntroducePresenter newInstance(Provider<VersionIntroduceModel> modelProvider,
      Provider<VersionIntroduceView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // The arguments follow field order: model, view, error handler, Application, AppManager. Java
    // evaluates them left to right, so the providers are read in that sequence.
    return new VersionIntroducePresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
