/*
 * Holds an AppComponent and a VersionIntroduceView set through its Builder, and uses them to
 * inject a presenter into a VersionIntroduceActivity. inject makes the model factory from the app
 * component's repository manager, Gson and application. It hands the model, the view and the error
 * handler, application and app manager to the presenter factory, then stores the presenter through
 * the base activity's member injector. No object is kept between calls, so a second inject builds
 * a second model and presenter.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.VersionIntroduceModelFactory;
import com.belsario.newzjgs.mvp.presenter.VersionIntroducePresenterFactory;
import com.belsario.newzjgs.mvp.ui.activity.VersionIntroduceActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * The VersionIntroduce screen's component, written by hand in the style Dagger generates: it builds the model
 * and the presenter from the app component and injects them into the activity.
 */
public final class DaggerVersionIntroduceComponent {
    private final AppComponent appComponent;
    private final VersionIntroduceView view;

    private DaggerVersionIntroduceComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.view = builder.view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(VersionIntroduceActivity activity) {
        VersionIntroduceModelFactory modelFactory = VersionIntroduceModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application);
        // get is called at once, so the presenter exists before injectMPresenter stores it; the
        // view lambda supplies whatever view the builder held.
        BaseActivity_MembersInjector.injectMPresenter(activity, VersionIntroducePresenterFactory.create(
                modelFactory::get, () -> view, appComponent::rxErrorHandler, appComponent::application, appComponent::appManager).get());
    }

    public static final class Builder {
        private AppComponent appComponent;
        private VersionIntroduceView view;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder view(VersionIntroduceView view) {
            this.view = view;
            return this;
        }

        public DaggerVersionIntroduceComponent build() {
            // Only the app component is required; view may be left unset and arrives as null.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerVersionIntroduceComponent(this);
        }
    }
}
