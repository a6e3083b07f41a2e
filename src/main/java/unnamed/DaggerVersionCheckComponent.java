package unnamed;

import com.belsario.newzjgs.mvp.model.VersionCheckModelFactory;
import com.belsario.newzjgs.mvp.presenter.VersionCheckPresenterFactory;
import com.belsario.newzjgs.mvp.ui.activity.VersionCheckActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;

/**
 * The VersionCheck screen's component, written by hand in the style Dagger generates: it builds the model
 * and the presenter from the app component and injects them into the activity.
 */
public final class DaggerVersionCheckComponent {
    private final ActivityEvent activityEvent;
    private final VersionCheckView view;

    private DaggerVersionCheckComponent(Builder builder) {
        this.activityEvent = builder.activityEvent;
        this.view = builder.view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(VersionCheckActivity activity) {
        VersionCheckModelFactory modelFactory = VersionCheckModelFactory.create(activityEvent::repositoryManager, activityEvent::gson, activityEvent::application);
        BaseActivity_MembersInjector.injectMPresenter(activity, VersionCheckPresenterFactory.create(
                modelFactory::get, () -> view, activityEvent::rxErrorHandler, activityEvent::application, activityEvent::appManager).get());
    }

    public static final class Builder {
        private ActivityEvent activityEvent;
        private VersionCheckView view;

        private Builder() {
        }

        public Builder activityEvent(ActivityEvent activityEvent) {
            this.activityEvent = activityEvent;
            return this;
        }

        public Builder view(VersionCheckView view) {
            this.view = view;
            return this;
        }

        public DaggerVersionCheckComponent build() {
            if (activityEvent == null) {
                throw new IllegalStateException(ActivityEvent.class.getCanonicalName() + " must be set");
            }
            return new DaggerVersionCheckComponent(this);
        }
    }
}
