/*
 * Builds a component from an AppComponent and a SplashView through its Builder, then injects a
 * SplashActivity in one call. inject creates the model factory over the app component's repository
 * manager, Gson and application. It then passes the model, the view and the app component's error
 * handler, application and app manager to the presenter factory. Finally it stores the presenter
 * and a new RxPermissions in the activity. Nothing is cached between calls, so each inject builds
 * new model and presenter objects.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.SplashModelFactory;
import com.belsario.newzjgs.mvp.presenter.SplashPresenterFactory;
import com.belsario.newzjgs.mvp.ui.activity.SplashActivity;
import com.belsario.newzjgs.mvp.ui.activity.SplashPermissionInjector;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * The Splash screen's component, written by hand in the style Dagger generates: it builds the model
 * and the presenter from the app component and injects them into the activity.
 */
public final class DaggerSplashComponent {
    private final AppComponent appComponent;
    private final SplashView view;

    private DaggerSplashComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.view = builder.view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(SplashActivity activity) {
        // The method references read appComponent now but defer each app-component call until the
        // factory asks for that value.
        SplashModelFactory modelFactory = SplashModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application);
        BaseActivity_MembersInjector.injectMPresenter(activity, SplashPresenterFactory.create(
                modelFactory::get, () -> view, appComponent::rxErrorHandler, appComponent::application, appComponent::appManager).get());
        // RxPermissions is built around this very activity, so a new one is made on every inject.
        SplashPermissionInjector.injectRxPermissions(activity, new RxPermissions(activity));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private SplashView view;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder view(SplashView view) {
            this.view = view;
            return this;
        }

        public DaggerSplashComponent build() {
            // Only appComponent is checked. A builder that never had view set still builds, and
            // the presenter's view lambda then returns null.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerSplashComponent(this);
        }
    }
}
