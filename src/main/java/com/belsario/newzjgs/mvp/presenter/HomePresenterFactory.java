package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.HomeModel;
import unnamed.HomeView;
import unnamed.dl;
import unnamed.ml;
import unnamed.n9;

/**
 * Holds five providers and builds a new HomePresenter on each get(). The constructor stores the
 * providers without null checks.
 */
public final class HomePresenterFactory implements dl<HomePresenter> {
  private final ml<HomeModel> modelProvider;

  private final ml<HomeView> viewProvider;

  private final ml<RxErrorHandler> rxErrorHandlerProvider;

  private final ml<Application> applicationProvider;

  private final ml<n9> appManagerProvider;

  public HomePresenterFactory(ml<HomeModel> modelProvider,
      ml<HomeView> viewProvider,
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
  public HomePresenter get() {
    // Every call re-reads all five providers. The factory itself holds no presenter state.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static HomePresenterFactory create(ml<HomeModel> modelProvider,
      ml<HomeView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    return new HomePresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static HomePresenter newInstance(ml<HomeModel> modelProvider,
      ml<HomeView> viewProvider,
      ml<RxErrorHandler> rxErrorHandlerProvider,
      ml<Application> applicationProvider,
      ml<n9> appManagerProvider) {
    // Argument positions must match the HomePresenter constructor. A null provider throws a
    // NullPointerException here.
    return new HomePresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
