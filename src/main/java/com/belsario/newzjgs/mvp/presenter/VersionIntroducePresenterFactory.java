package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.VersionIntroduceModel;
import unnamed.VersionIntroduceView;
import unnamed.dl;
import unnamed.ml;
import unnamed.n9;

/**
 * Holds five providers for VersionIntroducePresenter. Each get() yields a new presenter and never
 * a cached one.
 */
public final class VersionIntroducePresenterFactory implements dl<VersionIntroducePresenter> {
  private final ml<VersionIntroduceModel> modelProvider;

  private final ml<VersionIntroduceView> viewProvider;

  private final ml<RxErrorHandler> rxErrorHandlerProvider;

  private final ml<Application> applicationProvider;

  private final ml<n9> appManagerProvider;

  public VersionIntroducePresenterFactory(ml<VersionIntroduceModel> modelProvider,
      ml<VersionIntroduceView> viewProvider,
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
  public VersionIntroducePresenter get() {
    // Delegates to newInstance, so every call reads all five providers again.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static VersionIntroducePresenterFactory create(
      ml<VersionIntroduceModel> modelProvider,
      ml<VersionIntroduceView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    // Static shortcut with the same result as the constructor. The providers stay unread until
    // get() runs.
    return new VersionIntroducePresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static VersionIntroducePresenter newInstance(ml<VersionIntroduceModel> modelProvider,
      ml<VersionIntroduceView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    // The providers are read left to right in VersionIntroducePresenter constructor order. A null
    // provider fails here with a NullPointerException.
    return new VersionIntroducePresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
