/*
 * Builds LoginPresenter objects from a model, view, error handler, Application and AppManager
 * provider, which the constructor or create stores once. get hands the stored providers to the
 * static newInstance. newInstance reads each one and builds a new presenter, placing the view
 * before the model. No presenter is kept, so each get call returns a separate instance.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.LoginModel;
import unnamed.LoginView;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final Provider<LoginModel> modelProvider;

  private final Provider<LoginView> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  public LoginPresenterFactory(Provider<LoginModel> modelProvider,
      Provider<LoginView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // Only references are saved here. No provider is read until a presenter is built, so a null
    // provider fails at that point with a NullPointerException.
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public LoginPresenter get() {
    // The providers go to newInstance in field order, model first; any reordering of values
    // happens only inside newInstance.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static LoginPresenterFactory create(Provider<LoginModel> modelProvider,
      Provider<LoginView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // create takes the same parameters as the constructor and returns an equivalent factory.
    return new LoginPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static LoginPresenter newInstance(Provider<LoginModel> modelProvider,
      Provider<LoginView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // The field and parameter order lists the model first, but here the view value is passed first
    // and the model second. Because Java evaluates the arguments left to right, the view provider
    // is read before the model provider.
    return new LoginPresenter(viewProvider.get(), modelProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
