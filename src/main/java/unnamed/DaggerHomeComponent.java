/*
 * Wires both the home activity and the home fragment from one component. The builder takes the app
 * component and two views: homeView for HomeActivity's presenter and view for the fragment's
 * OriginHome presenter. Each inject call builds its own model factory and presenter, so the
 * activity and the fragment never share one.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.HomeModelFactory;
import com.belsario.newzjgs.mvp.model.OriginHomeModelFactory;
import com.belsario.newzjgs.mvp.presenter.HomePresenterFactory;
import com.belsario.newzjgs.mvp.presenter.OriginHomePresenterFactory;
import com.belsario.newzjgs.mvp.ui.activity.HomeActivity;
import com.belsario.newzjgs.mvp.ui.activity.HomePermissionInjector;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * HomeComponent written by hand in the style Dagger generates.
 */
public final class DaggerHomeComponent implements HomeComponent {
    private final AppComponent appComponent;
    /**
     * Supplied to the HomeActivity presenter.
     */
    private final HomeView homeView;
    /**
     * Supplied to the HomeFragment presenter; set through the Builder's view method.
     */
    private final OriginHomeView originHomeView;

    private DaggerHomeComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.homeView = builder.homeView;
        this.originHomeView = builder.originHomeView;
    }

    public static HomeComponent.Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(HomeActivity activity) {
        // The home model factory gets repositoryManager, gson and application as suppliers.
        HomeModelFactory modelFactory = HomeModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application);
        BaseActivity_MembersInjector.injectMPresenter(activity, HomePresenterFactory.create(
                modelFactory::get, () -> homeView, appComponent::rxErrorHandler, appComponent::application, appComponent::appManager).get());
        // Only the activity receives RxPermissions; the fragment injection adds none.
        HomePermissionInjector.injectRxPermissions(activity, new RxPermissions(activity));
    }

    @Override
    public void inject(HomeFragment fragment) {
        // A separate model factory for the fragment, so its model is not the activity's.
        OriginHomeModelFactory modelFactory = OriginHomeModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application);
        // The presenter is first stored in the fragment's own presenter field, then the same
        // object is handed to BaseFragment's injector, so both fields hold one instance.
        fragment.presenter = OriginHomePresenterFactory.create(
                modelFactory::get, () -> originHomeView, appComponent::rxErrorHandler, appComponent::application, appComponent::appManager).get();
        BaseFragment_MembersInjector.injectMPresenter(fragment, fragment.presenter);
    }

    private static final class Builder implements HomeComponent.Builder {
        private AppComponent appComponent;
        private HomeView homeView;
        private OriginHomeView originHomeView;

        @Override
        public HomeComponent.Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        @Override
        public HomeComponent.Builder homeView(HomeView view) {
            this.homeView = view;
            return this;
        }

        /**
         * Sets the fragment's OriginHomeView; homeView sets the activity's.
         */
        @Override
        public HomeComponent.Builder view(OriginHomeView view) {
            this.originHomeView = view;
            return this;
        }

        @Override
        public HomeComponent build() {
            // Only the app component is required; either view left unset reaches its presenter as
            // null.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerHomeComponent(this);
        }
    }
}
