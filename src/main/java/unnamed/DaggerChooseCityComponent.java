package unnamed;

import com.belsario.newzjgs.mvp.model.ChooseCityModelFactory;
import com.belsario.newzjgs.mvp.presenter.ChooseCityPresenterFactory;
import com.belsario.newzjgs.mvp.ui.activity.ChooseCityActivity;
import com.belsario.newzjgs.mvp.ui.activity.ChooseCityPermissionInjector;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jess.arms.base.BaseActivity_MembersInjector;

/**
 * The ChooseCity screen's component, written by hand in the style Dagger generates: it builds the model
 * and the presenter from the app component and injects them into the activity.
 */
public final class DaggerChooseCityComponent {
    private final ActivityEvent activityEvent;
    private final ChooseCityView view;

    private DaggerChooseCityComponent(Builder builder) {
        this.activityEvent = builder.activityEvent;
        this.view = builder.view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(ChooseCityActivity activity) {
        ChooseCityModelFactory modelFactory = ChooseCityModelFactory.create(activityEvent::repositoryManager, activityEvent::gson, activityEvent::application);
        BaseActivity_MembersInjector.injectMPresenter(activity, ChooseCityPresenterFactory.create(
                modelFactory::get, () -> view, activityEvent::rxErrorHandler, activityEvent::permissionState, activityEvent::application, activityEvent::appManager).get());
        ChooseCityPermissionInjector.injectRxPermissions(activity, new RxPermissions(activity));
    }

    public static final class Builder {
        private ActivityEvent activityEvent;
        private ChooseCityView view;

        private Builder() {
        }

        public Builder activityEvent(ActivityEvent activityEvent) {
            this.activityEvent = activityEvent;
            return this;
        }

        public Builder activity(ChooseCityView view) {
            this.view = view;
            return this;
        }

        public DaggerChooseCityComponent build() {
            if (activityEvent == null) {
                throw new IllegalStateException(ActivityEvent.class.getCanonicalName() + " must be set");
            }
            return new DaggerChooseCityComponent(this);
        }
    }
}
