/*
 * Collects an AppComponent and a VersionCheckView in its Builder, then injects a presenter into a
 * VersionCheckActivity. inject creates the model factory over the app component's repository
 * manager, Gson and application. It feeds that model, the view and the error handler, application
 * and app manager to the presenter factory. The resulting presenter is set on the activity through
 * the base activity's member injector. Every inject call builds fresh objects, and unlike the
 * splash component it sets no RxPermissions.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.VersionCheckModelFactory;
import com.belsario.newzjgs.mvp.presenter.VersionCheckPresenterFactory;
import com.belsario.newzjgs.mvp.ui.activity.VersionCheckActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * The VersionCheck screen's component, written by hand in the style Dagger generates: it builds the model
 * and the presenter from the app component and injects them into the activity.
 */
public final class DaggerVersionCheckComponent {
    private final AppComponent appComponent;
    private final VersionCheckView view;

    private DaggerVersionCheckComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.view = builder.view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(VersionCheckActivity activity) {
        VersionCheckModelFactory modelFactory = VersionCheckModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application);
        // The view goes in as a lambda returning the field, the same deferred form as the method
        // references beside it.
        BaseActivity_MembersInjector.injectMPresenter(activity, VersionCheckPresenterFactory.create(
                modelFactory::get, () -> view, appComponent::rxErrorHandler, appComponent::application, appComponent::appManager).get());
    }

    public static final class Builder {
        private AppComponent appComponent;
        private VersionCheckView view;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder view(VersionCheckView view) {
            this.view = view;
            return this;
        }

        public DaggerVersionCheckComponent build() {
            // view is never checked here, so it may be null when inject runs.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerVersionCheckComponent(this);
        }
    }
}
