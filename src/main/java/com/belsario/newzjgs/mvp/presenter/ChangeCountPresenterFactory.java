package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.ChangeCountModel;
import unnamed.ChangeCountView;
import unnamed.dl;
import unnamed.ml;
import unnamed.n9;

/**
 * Builds ChangeCountPresenter objects from five providers, stored exactly as passed. Each get()
 * creates a new presenter and never returns a cached one.
 */
public final class ChangeCountPresenterFactory implements dl<ChangeCountPresenter> {
  private final ml<ChangeCountModel> modelProvider;

  private final ml<ChangeCountView> viewProvider;

  private final ml<RxErrorHandler> rxErrorHandlerProvider;

  private final ml<Application> applicationProvider;

  private final ml<n9> appManagerProvider;

  public ChangeCountPresenterFactory(ml<ChangeCountModel> modelProvider,
      ml<ChangeCountView> viewProvider,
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
  public ChangeCountPresenter get() {
    // All five providers are queried again on every call. Two presenters share a dependency only
    // if a provider returns the same object twice.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static ChangeCountPresenterFactory create(ml<ChangeCountModel> modelProvider,
      ml<ChangeCountView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    return new ChangeCountPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static ChangeCountPresenter newInstance(ml<ChangeCountModel> modelProvider,
      ml<ChangeCountView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    // Java evaluates arguments left to right, so the providers are read in constructor parameter
    // order.
    return new ChangeCountPresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
