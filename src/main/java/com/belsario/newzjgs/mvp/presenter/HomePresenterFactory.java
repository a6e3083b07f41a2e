/*
 * Builds HomePresenter objects for Dagger. Five providers are kept in final fields, set once by
 * the constructor or by create. Each get call sends those providers to the static newInstance,
 * which reads all five and passes the values to the presenter constructor. The factory keeps no
 * presenter, so repeated get calls yield distinct presenters.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.HomeModel;
import unnamed.HomeView;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class HomePresenterFactory implements Factory<HomePresenter> {
  private final Provider<HomeModel> modelProvider;

  private final Provider<HomeView> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  public HomePresenterFactory(Provider<HomeModel> modelProvider,
      Provider<HomeView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // Storing the providers does not read them; a null provider is only noticed when newInstance
    // calls get on it.
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public HomePresenter get() {
    // get delegates entirely to newInstance, so newInstance is the one place that decides argument
    // order.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static HomePresenterFactory create(Provider<HomeModel> modelProvider,
      Provider<HomeView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // create produces the same factory as the constructor, with the providers in the same order.
    return new HomePresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static HomePresenter newInstance(Provider<HomeModel> modelProvider,
      Provider<HomeView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // The presenter receives the model value first and then the view. Java reads the providers
    // left to right in exactly that order, ending with the AppManager.
    return new HomePresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
