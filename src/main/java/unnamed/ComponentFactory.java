/*
 * Wires the login screen's presenter. builder collects the app component and the LoginView, and
 * build checks the app component and returns this class. inject then creates a login model and
 * presenter and places the same presenter, plus an RxPermissions, in the LoginActivity.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.LoginModelFactory;
import com.belsario.newzjgs.mvp.presenter.LoginPresenter;
import com.belsario.newzjgs.mvp.presenter.LoginPresenterFactory;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginInjector;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Builds the login screen's ActivityComponent, written by hand in the style Dagger generates.
 */
public final class ComponentFactory implements ActivityComponent {
    private final AppComponent appComponent;
    private final LoginView view;

    private ComponentFactory(Builder builder) {
        this.appComponent = builder.appComponent;
        this.view = builder.view;
    }

    /**
     * Returns the interface type, so the private Builder class stays hidden.
     */
    public static ActivityComponent.Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(LoginActivity activity) {
        // Passes method references, so nothing is read from the app component on this line itself.
        LoginModelFactory modelFactory = LoginModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application);
        // get() is called right away, so each inject builds a new presenter.
        LoginPresenter presenter = LoginPresenterFactory.create(
                modelFactory::get, () -> view, appComponent::rxErrorHandler, appComponent::application, appComponent::appManager).get();
        // The same presenter goes into the LoginActivity's own field and into BaseActivity's
        // mPresenter, so both refer to one instance.
        LoginInjector.injectPresenter(activity, presenter);
        BaseActivity_MembersInjector.injectMPresenter(activity, presenter);
        // A new RxPermissions is made for this activity on each inject.
        LoginInjector.injectRxPermissions(activity, new RxPermissions(activity));
    }

    private static final class Builder implements ActivityComponent.Builder {
        private AppComponent appComponent;
        private LoginView view;

        @Override
        public ActivityComponent.Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        @Override
        public ActivityComponent.Builder view(LoginView view) {
            this.view = view;
            return this;
        }

        @Override
        public ActivityComponent build() {
            // Only appComponent is required; an unset view reaches the presenter as null.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ComponentFactory(this);
        }
    }
}
