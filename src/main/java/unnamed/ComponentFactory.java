package unnamed;

import com.belsario.newzjgs.mvp.model.LoginModelFactory;
import com.belsario.newzjgs.mvp.presenter.LoginPresenter;
import com.belsario.newzjgs.mvp.presenter.LoginPresenterFactory;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginInjector;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Builds the login screen's ActivityComponent, written by hand in the style Dagger generates.
 */
public final class ComponentFactory implements ActivityComponent {
    private final ActivityEvent activityEvent;
    private final LoginView view;

    private ComponentFactory(Builder builder) {
        this.activityEvent = builder.activityEvent;
        this.view = builder.view;
    }

    public static ActivityComponent.Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(LoginActivity activity) {
        LoginModelFactory modelFactory = LoginModelFactory.create(activityEvent::repositoryManager, activityEvent::gson, activityEvent::application);
        LoginPresenter presenter = LoginPresenterFactory.create(
                modelFactory::get, () -> view, activityEvent::rxErrorHandler, activityEvent::application, activityEvent::appManager).get();
        LoginInjector.injectPresenter(activity, presenter);
        BaseActivity_MembersInjector.injectMPresenter(activity, presenter);
        LoginInjector.injectRxPermissions(activity, new RxPermissions(activity));
    }

    private static final class Builder implements ActivityComponent.Builder {
        private ActivityEvent activityEvent;
        private LoginView view;

        @Override
        public ActivityComponent.Builder activityEvent(ActivityEvent activityEvent) {
            this.activityEvent = activityEvent;
            return this;
        }

        @Override
        public ActivityComponent.Builder view(LoginView view) {
            this.view = view;
            return this;
        }

        @Override
        public ActivityComponent build() {
            if (activityEvent == null) {
                throw new IllegalStateException(ActivityEvent.class.getCanonicalName() + " must be set");
            }
            return new ComponentFactory(this);
        }
    }
}
