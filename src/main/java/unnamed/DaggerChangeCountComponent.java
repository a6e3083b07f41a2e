package unnamed;

import com.belsario.newzjgs.mvp.model.ChangeCountModelFactory;
import com.belsario.newzjgs.mvp.presenter.ChangeCountPresenterFactory;
import com.belsario.newzjgs.mvp.ui.activity.ChangeCountActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;

/**
 * The ChangeCount screen's component, written by hand in the style Dagger generates: it builds the model
 * and the presenter from the app component and injects them into the activity.
 */
public final class DaggerChangeCountComponent {
    private final ActivityEvent activityEvent;
    private final ChangeCountView view;

    private DaggerChangeCountComponent(Builder builder) {
        this.activityEvent = builder.activityEvent;
        this.view = builder.view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(ChangeCountActivity activity) {
        ChangeCountModelFactory modelFactory = ChangeCountModelFactory.create(activityEvent::repositoryManager);
        BaseActivity_MembersInjector.injectMPresenter(activity, ChangeCountPresenterFactory.create(
                modelFactory::get, () -> view, activityEvent::rxErrorHandler, activityEvent::application, activityEvent::appManager).get());
    }

    public static final class Builder {
        private ActivityEvent activityEvent;
        private ChangeCountView view;

        private Builder() {
        }

        public Builder activityEvent(ActivityEvent activityEvent) {
            this.activityEvent = activityEvent;
            return this;
        }

        public Builder activity(ChangeCountView view) {
            this.view = view;
            return this;
        }

        public DaggerChangeCountComponent build() {
            if (activityEvent == null) {
                throw new IllegalStateException(ActivityEvent.class.getCanonicalName() + " must be set");
            }
            return new DaggerChangeCountComponent(this);
        }
    }
}
