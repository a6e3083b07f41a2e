/*
 * Callers chain builder(), appComponent and activity, call build, then inject the
 * ChooseCityActivity. inject adds a fresh RxPermissions alongside the presenter, and the presenter
 * also receives the app component's permissionState. Every inject call builds a new model factory
 * and presenter.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.ChooseCityModelFactory;
import com.belsario.newzjgs.mvp.presenter.ChooseCityPresenterFactory;
import com.belsario.newzjgs.mvp.ui.activity.ChooseCityActivity;
import com.belsario.newzjgs.mvp.ui.activity.ChooseCityPermissionInjector;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * The ChooseCity screen's component, written by hand in the style Dagger generates: it builds the model
 * and the presenter from the app component and injects them into the activity.
 */
public final class DaggerChooseCityComponent {
    private final AppComponent appComponent;
    private final ChooseCityView view;

    private DaggerChooseCityComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.view = builder.view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(ChooseCityActivity activity) {
        // Each inject creates a new model factory from repositoryManager, gson and application.
        ChooseCityModelFactory modelFactory = ChooseCityModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application);
        // permissionState goes in fourth place here, right after rxErrorHandler; the ChooseSchool
        // component passes it last.
        BaseActivity_MembersInjector.injectMPresenter(activity, ChooseCityPresenterFactory.create(
                modelFactory::get, () -> view, appComponent::rxErrorHandler, appComponent::permissionState, appComponent::application, appComponent::appManager).get());
        // The RxPermissions is bound to this activity instance and made anew on each inject.
        ChooseCityPermissionInjector.injectRxPermissions(activity, new RxPermissions(activity));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ChooseCityView view;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        /**
         * Stores the view that reaches the presenter through () -> view.
         */
        public Builder activity(ChooseCityView view) {
            this.view = view;
            return this;
        }

        public DaggerChooseCityComponent build() {
            // Only appComponent is checked; a missing view stays null.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerChooseCityComponent(this);
        }
    }
}
