/*
 * Unlike the other screen components it implements no interface and injects only the presenter.
 * Callers chain builder(), appComponent, activity and build, then call inject once the activity
 * exists. Each inject makes a fresh model factory and presenter.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.ChangeCountModelFactory;
import com.belsario.newzjgs.mvp.presenter.ChangeCountPresenterFactory;
import com.belsario.newzjgs.mvp.ui.activity.ChangeCountActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * The ChangeCount screen's component, written by hand in the style Dagger generates: it builds the model
 * and the presenter from the app component and injects them into the activity.
 */
public final class DaggerChangeCountComponent {
    private final AppComponent appComponent;
    private final ChangeCountView view;

    private DaggerChangeCountComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.view = builder.view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(ChangeCountActivity activity) {
        // Only repositoryManager goes to this model factory, while the other screens also pass
        // gson and application.
        ChangeCountModelFactory modelFactory = ChangeCountModelFactory.create(appComponent::repositoryManager);
        // Only the presenter is injected; this screen gets no RxPermissions here.
        BaseActivity_MembersInjector.injectMPresenter(activity, ChangeCountPresenterFactory.create(
                modelFactory::get, () -> view, appComponent::rxErrorHandler, appComponent::application, appComponent::appManager).get());
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ChangeCountView view;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        /**
         * Stores the ChangeCountView that reaches the presenter through () -> view.
         */
        public Builder activity(ChangeCountView view) {
            this.view = view;
            return this;
        }

        public DaggerChangeCountComponent build() {
            // The view is not checked and may stay null.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerChangeCountComponent(this);
        }
    }
}
