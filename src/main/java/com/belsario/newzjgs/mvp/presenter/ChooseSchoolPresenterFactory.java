package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.ChooseSchoolModel;
import unnamed.ChooseSchoolView;
import unnamed.PermissionState;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

/**
 * Uses the same six kinds of provider as ChooseCityPresenterFactory, but the PermissionState provider comes
 * last in every parameter list here.
 */
public final class ChooseSchoolPresenterFactory implements Factory<ChooseSchoolPresenter> {
  private final Provider<ChooseSchoolModel> modelProvider;

  private final Provider<ChooseSchoolView> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<PermissionState> permissionStateProvider;

  public ChooseSchoolPresenterFactory(Provider<ChooseSchoolModel> modelProvider,
      Provider<ChooseSchoolView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<PermissionState> permissionStateProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
    this.permissionStateProvider = permissionStateProvider;
  }

  @Override
  public ChooseSchoolPresenter get() {
    // The provider order here must follow newInstance, which ends with the PermissionState provider. Every call
    // returns a new presenter.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider, permissionStateProvider);
  }

  public static ChooseSchoolPresenterFactory create(Provider<ChooseSchoolModel> modelProvider,
      Provider<ChooseSchoolView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<PermissionState> permissionStateProvider) {
    return new ChooseSchoolPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider, permissionStateProvider);
  }

  public static ChooseSchoolPresenter newInstance(Provider<ChooseSchoolModel> modelProvider,
      Provider<ChooseSchoolView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<PermissionState> permissionStateProvider) {
    // The arguments follow the ChooseSchoolPresenter constructor order, with the PermissionState value last.
    // The providers are read left to right at call time, not at factory creation.
    return new ChooseSchoolPresenter(viewProvider.get(), modelProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get(), permissionStateProvider.get());
  }
}
