package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.OriginHomeModel;
import unnamed.OriginHomeView;
import unnamed.dl;
import unnamed.ml;
import unnamed.n9;

/**
 * Builds OriginHomePresenter objects from five providers. Each get() returns a new presenter, so
 * none is reused between calls.
 */
public final class OriginHomePresenterFactory implements dl<OriginHomePresenter> {
  private final ml<OriginHomeModel> modelProvider;

  private final ml<OriginHomeView> viewProvider;

  private final ml<RxErrorHandler> rxErrorHandlerProvider;

  private final ml<Application> applicationProvider;

  private final ml<n9> appManagerProvider;

  public OriginHomePresenterFactory(ml<OriginHomeModel> modelProvider,
      ml<OriginHomeView> viewProvider,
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
  public OriginHomePresenter get() {
    // Delegates to newInstance, so the direct static path and the factory path construct
    // presenters the same way.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static OriginHomePresenterFactory create(ml<OriginHomeModel> modelProvider,
      ml<OriginHomeView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    return new OriginHomePresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static OriginHomePresenter newInstance(ml<OriginHomeModel> modelProvider,
      ml<OriginHomeView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    // The argument order must match the OriginHomePresenter constructor. Java reads the providers
    // left to right, model first and n9 last.
    return new OriginHomePresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
