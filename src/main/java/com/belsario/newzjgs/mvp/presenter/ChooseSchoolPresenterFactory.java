package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.ChooseSchoolModel;
import unnamed.ChooseSchoolView;
import unnamed.d9;
import unnamed.dl;
import unnamed.ml;
import unnamed.n9;

/**
 * Uses the same six kinds of provider as ChooseCityPresenterFactory, but the d9 provider comes
 * last in every parameter list here.
 */
public final class ChooseSchoolPresenterFactory implements dl<ChooseSchoolPresenter> {
  private final ml<ChooseSchoolModel> modelProvider;

  private final ml<ChooseSchoolView> viewProvider;

  private final ml<RxErrorHandler> rxErrorHandlerProvider;

  private final ml<Application> applicationProvider;

  private final ml<n9> appManagerProvider;

  private final ml<d9> extraProvider;

  public ChooseSchoolPresenterFactory(ml<ChooseSchoolModel> modelProvider,
      ml<ChooseSchoolView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider,
      ml<d9> extraProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
    this.extraProvider = extraProvider;
  }

  @Override
  public ChooseSchoolPresenter get() {
    // The provider order here must follow newInstance, which ends with the d9 provider. Every call
    // returns a new presenter.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider, extraProvider);
  }

  public static ChooseSchoolPresenterFactory create(ml<ChooseSchoolModel> modelProvider,
      ml<ChooseSchoolView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider,
      ml<d9> extraProvider) {
    return new ChooseSchoolPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider, extraProvider);
  }

  public static ChooseSchoolPresenter newInstance(ml<ChooseSchoolModel> modelProvider,
      ml<ChooseSchoolView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider,
      ml<d9> extraProvider) {
    // The arguments follow the ChooseSchoolPresenter constructor order, with the d9 value last.
    // The providers are read left to right at call time, not at factory creation.
    return new ChooseSchoolPresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get(), extraProvider.get());
  }
}
