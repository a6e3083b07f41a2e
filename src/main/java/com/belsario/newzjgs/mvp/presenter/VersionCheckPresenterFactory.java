package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.VersionCheckModel;
import unnamed.VersionCheckView;
import unnamed.dl;
import unnamed.ml;
import unnamed.n9;

/**
 * Builds a new VersionCheckPresenter on each get() from five providers held exactly as passed in.
 */
public final class VersionCheckPresenterFactory implements dl<VersionCheckPresenter> {
  private final ml<VersionCheckModel> modelProvider;

  private final ml<VersionCheckView> viewProvider;

  private final ml<RxErrorHandler> rxErrorHandlerProvider;

  private final ml<Application> applicationProvider;

  private final ml<n9> appManagerProvider;

  public VersionCheckPresenterFactory(ml<VersionCheckModel> modelProvider,
      ml<VersionCheckView> viewProvider,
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
  public VersionCheckPresenter get() {
    // No instance is cached. Repeated calls read every provider again and construct another
    // presenter.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static VersionCheckPresenterFactory create(ml<VersionCheckModel> modelProvider,
      ml<VersionCheckView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    // Static shortcut with the same effect as the constructor. No provider is read at this point.
    return new VersionCheckPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static VersionCheckPresenter newInstance(ml<VersionCheckModel> modelProvider,
      ml<VersionCheckView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    // The argument positions must match the VersionCheckPresenter constructor. A null provider
    // throws a NullPointerException here, not at factory creation.
    return new VersionCheckPresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
