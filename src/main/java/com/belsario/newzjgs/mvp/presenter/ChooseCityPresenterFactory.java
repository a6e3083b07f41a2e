package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.ChooseCityModel;
import unnamed.ChooseCityView;
import unnamed.d9;
import unnamed.dl;
import unnamed.ml;
import unnamed.n9;

/**
 * Takes a sixth provider of d9, placed fourth, between the error handler and the Application.
 */
public final class ChooseCityPresenterFactory implements dl<ChooseCityPresenter> {
  private final ml<ChooseCityModel> modelProvider;

  private final ml<ChooseCityView> viewProvider;

  private final ml<RxErrorHandler> rxErrorHandlerProvider;

  private final ml<d9> extraProvider;

  private final ml<Application> applicationProvider;

  private final ml<n9> appManagerProvider;

  public ChooseCityPresenterFactory(ml<ChooseCityModel> modelProvider,
      ml<ChooseCityView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<d9> extraProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    // The constructor does no null checks. A null provider only fails, with a
    // NullPointerException, when get() runs.
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.extraProvider = extraProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public ChooseCityPresenter get() {
    // Each call builds a new ChooseCityPresenter and reads all six providers again.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, extraProvider, applicationProvider, appManagerProvider);
  }

  public static ChooseCityPresenterFactory create(ml<ChooseCityModel> modelProvider,
      ml<ChooseCityView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<d9> extraProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    return new ChooseCityPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, extraProvider, applicationProvider, appManagerProvider);
  }

  public static ChooseCityPresenter newInstance(ml<ChooseCityModel> modelProvider,
      ml<ChooseCityView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<d9> extraProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    // The d9 value goes fourth here to match the ChooseCityPresenter constructor, not last as in
    // ChooseSchoolPresenterFactory.
    return new ChooseCityPresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), extraProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
