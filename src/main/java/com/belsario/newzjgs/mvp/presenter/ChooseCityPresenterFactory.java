/*
 * Builds ChooseCityPresenter objects from six providers, one of which supplies a PermissionState.
 * The constructor or create keeps the providers in final fields. get forwards them to the static
 * newInstance, which reads each provider once and passes the values to a new presenter. Nothing is
 * cached between calls. The constructor, create and newInstance all take the same parameter order,
 * so a change to one must be made to all three.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.ChooseCityModel;
import unnamed.ChooseCityView;
import unnamed.PermissionState;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

/**
 * Takes a sixth provider of PermissionState, placed fourth, between the error handler and the Application.
 */
public final class ChooseCityPresenterFactory implements Factory<ChooseCityPresenter> {
  private final Provider<ChooseCityModel> modelProvider;

  private final Provider<ChooseCityView> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  /**
   * This provider sits between the error handler and the Application provider in every parameter
   * list of this class. A caller passing providers by position must put it fourth.
   */
  private final Provider<PermissionState> permissionStateProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  public ChooseCityPresenterFactory(Provider<ChooseCityModel> modelProvider,
      Provider<ChooseCityView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<PermissionState> permissionStateProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // Assignment only: the six providers are not read until get, so a null one surfaces as a
    // NullPointerException inside newInstance.
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.permissionStateProvider = permissionStateProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public ChooseCityPresenter get() {
    // The providers are forwarded in the same six-slot order that newInstance declares. Each call
    // reads them afresh and returns a different presenter.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, permissionStateProvider, applicationProvider, appManagerProvider);
  }

  public static ChooseCityPresenterFactory create(Provider<ChooseCityModel> modelProvider,
      Provider<ChooseCityView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<PermissionState> permissionStateProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // create is a static alternative to the constructor with an identical parameter list.
    return new ChooseCityPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, permissionStateProvider, applicationProvider, appManagerProvider);
  }

  public static ChooseCityPresenter newInstance(Provider<ChooseCityModel> modelProvider,
      Provider<ChooseCityView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<PermissionState> permissionStateProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // The PermissionState value goes fourth here to match the ChooseCityPresenter constructor, not last as in
    // ChooseSchoolPresenterFactory.
    return new ChooseCityPresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), permissionStateProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
