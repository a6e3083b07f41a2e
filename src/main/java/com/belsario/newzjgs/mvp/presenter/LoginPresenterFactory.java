package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.LoginModel;
import unnamed.LoginView;
import unnamed.dl;
import unnamed.ml;
import unnamed.n9;

/**
 * Builds a new LoginPresenter per get() from five providers kept exactly as passed in.
 */
public final class LoginPresenterFactory implements dl<LoginPresenter> {
  private final ml<LoginModel> modelProvider;

  private final ml<LoginView> viewProvider;

  private final ml<RxErrorHandler> rxErrorHandlerProvider;

  private final ml<Application> applicationProvider;

  private final ml<n9> appManagerProvider;

  public LoginPresenterFactory(ml<LoginModel> modelProvider,
      ml<LoginView> viewProvider,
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
  public LoginPresenter get() {
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  /**
   * Static shortcut with the same result as the constructor. The providers are not read until
   * get() is called.
   */
  public static LoginPresenterFactory create(ml<LoginModel> modelProvider,
      ml<LoginView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    return new LoginPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static LoginPresenter newInstance(ml<LoginModel> modelProvider,
      ml<LoginView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    // The providers are read left to right in LoginPresenter constructor order. A null provider
    // fails here with a NullPointerException.
    return new LoginPresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
