/*
 * Callers chain builder(), appComponent and view, call build, then inject the
 * ChooseSchoolActivity. inject hands the activity a new presenter, fed with the app component's
 * permissionState among other suppliers, and a new RxPermissions tied to that activity. Nothing is
 * cached between inject calls.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.ChooseSchoolModelFactory;
import com.belsario.newzjgs.mvp.presenter.ChooseSchoolPresenterFactory;
import com.belsario.newzjgs.mvp.ui.activity.ChooseSchoolActivity;
import com.belsario.newzjgs.mvp.ui.activity.ChooseSchoolPermissionInjector;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * The ChooseSchool screen's component, written by hand in the style Dagger generates: it builds the model
 * and the presenter from the app component and injects them into the activity.
 */
public final class DaggerChooseSchoolComponent {
    private final AppComponent appComponent;
    private final ChooseSchoolView view;

    private DaggerChooseSchoolComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.view = builder.view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(ChooseSchoolActivity activity) {
        // A new model factory per inject, drawing on repositoryManager, gson and application.
        ChooseSchoolModelFactory modelFactory = ChooseSchoolModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application);
        // permissionState is the last supplier here, after appManager, unlike the ChooseCity
        // component, which passes it fourth.
        BaseActivity_MembersInjector.injectMPresenter(activity, ChooseSchoolPresenterFactory.create(
                modelFactory::get, () -> view, appComponent::rxErrorHandler, appComponent::application, appComponent::appManager, appComponent::permissionState).get());
        // Set after the presenter, on a new RxPermissions bound to this activity.
        ChooseSchoolPermissionInjector.injectRxPermissions(activity, new RxPermissions(activity));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ChooseSchoolView view;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        /**
         * Stores the view that reaches the presenter through () -> view.
         */
        public Builder view(ChooseSchoolView view) {
            this.view = view;
            return this;
        }

        public DaggerChooseSchoolComponent build() {
            // Only the app component is required; the view may stay null.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerChooseSchoolComponent(this);
        }
    }
}
