/*
 * Builds ChangeCountPresenter objects for Dagger from five providers: a model, a view, an
 * RxErrorHandler, the Application and the AppManager. The constructor or the static create stores
 * the providers in final fields. Each get call passes them to the static newInstance, which reads
 * every provider once and hands the values to a new presenter. The factory keeps no presenter, so
 * each get returns a separate object.
 */
package com.belsario.newzjgs.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import unnamed.ChangeCountModel;
import unnamed.ChangeCountView;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.AppManager;

public final class ChangeCountPresenterFactory implements Factory<ChangeCountPresenter> {
  private final Provider<ChangeCountModel> modelProvider;

  private final Provider<ChangeCountView> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  public ChangeCountPresenterFactory(Provider<ChangeCountModel> modelProvider,
      Provider<ChangeCountView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // The constructor only stores the providers and reads none of them. A null provider therefore
    // fails with a NullPointerException later, when get runs, not here.
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public ChangeCountPresenter get() {
    // The providers themselves are passed, not their values, so no dependency is requested until a
    // presenter is asked for.
    return newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static ChangeCountPresenterFactory create(Provider<ChangeCountModel> modelProvider,
      Provider<ChangeCountView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // create builds the same factory as the public constructor and takes the providers in the same
    // order.
    return new ChangeCountPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static ChangeCountPresenter newInstance(Provider<ChangeCountModel> modelProvider,
      Provider<ChangeCountView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // The values go in model, view, error handler, Application, AppManager order, and Java
    // evaluates the arguments left to right, so the model provider is read first.
    return new ChangeCountPresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
