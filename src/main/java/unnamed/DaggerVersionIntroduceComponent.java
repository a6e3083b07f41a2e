package unnamed;

import com.belsario.newzjgs.mvp.model.VersionIntroduceModelFactory;
import com.belsario.newzjgs.mvp.presenter.VersionIntroducePresenterFactory;
import com.belsario.newzjgs.mvp.ui.activity.VersionIntroduceActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;

/**
 * The VersionIntroduce screen's component, written by hand in the style Dagger generates: it builds the model
 * and the presenter from the app component and injects them into the activity.
 */
public final class DaggerVersionIntroduceComponent {
    private final ActivityEvent activityEvent;
    private final VersionIntroduceView view;

    private DaggerVersionIntroduceComponent(Builder builder) {
        this.activityEvent = builder.activityEvent;
        this.view = builder.view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(VersionIntroduceActivity activity) {
        VersionIntroduceModelFactory modelFactory = VersionIntroduceModelFactory.create(activityEvent::repositoryManager, activityEvent::gson, activityEvent::application);
        BaseActivity_MembersInjector.injectMPresenter(activity, VersionIntroducePresenterFactory.create(
                modelFactory::get, () -> view, activityEvent::rxErrorHandler, activityEvent::application, activityEvent::appManager).get());
    }

    public static final class Builder {
        private ActivityEvent activityEvent;
        private VersionIntroduceView view;

        private Builder() {
        }

        public Builder activityEvent(ActivityEvent activityEvent) {
            this.activityEvent = activityEvent;
            return this;
        }

        public Builder view(VersionIntroduceView view) {
            this.view = view;
            return this;
        }

        public DaggerVersionIntroduceComponent build() {
            if (activityEvent == null) {
                throw new IllegalStateException(ActivityEvent.class.getCanonicalName() + " must be set");
            }
            return new DaggerVersionIntroduceComponent(this);
        }
    }
}
