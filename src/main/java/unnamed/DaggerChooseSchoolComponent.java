package unnamed;

import com.belsario.newzjgs.mvp.model.ChooseSchoolModelFactory;
import com.belsario.newzjgs.mvp.presenter.ChooseSchoolPresenterFactory;
import com.belsario.newzjgs.mvp.ui.activity.ChooseSchoolActivity;
import com.belsario.newzjgs.mvp.ui.activity.ChooseSchoolPermissionInjector;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jess.arms.base.BaseActivity_MembersInjector;

/**
 * The ChooseSchool screen's component, written by hand in the style Dagger generates: it builds the model
 * and the presenter from the app component and injects them into the activity.
 */
public final class DaggerChooseSchoolComponent {
    private final ActivityEvent activityEvent;
    private final ChooseSchoolView view;

    private DaggerChooseSchoolComponent(Builder builder) {
        this.activityEvent = builder.activityEvent;
        this.view = builder.view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(ChooseSchoolActivity activity) {
        ChooseSchoolModelFactory modelFactory = ChooseSchoolModelFactory.create(activityEvent::repositoryManager, activityEvent::gson, activityEvent::application);
        BaseActivity_MembersInjector.injectMPresenter(activity, ChooseSchoolPresenterFactory.create(
                modelFactory::get, () -> view, activityEvent::rxErrorHandler, activityEvent::application, activityEvent::appManager, activityEvent::permissionState).get());
        ChooseSchoolPermissionInjector.injectRxPermissions(activity, new RxPermissions(activity));
    }

    public static final class Builder {
        private ActivityEvent activityEvent;
        private ChooseSchoolView view;

        private Builder() {
        }

        public Builder activityEvent(ActivityEvent activityEvent) {
            this.activityEvent = activityEvent;
            return this;
        }

        public Builder view(ChooseSchoolView view) {
            this.view = view;
            return this;
        }

        public DaggerChooseSchoolComponent build() {
            if (activityEvent == null) {
                throw new IllegalStateException(ActivityEvent.class.getCanonicalName() + " must be set");
            }
            return new DaggerChooseSchoolComponent(this);
        }
    }
}
