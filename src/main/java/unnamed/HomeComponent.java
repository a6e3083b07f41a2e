/*
 * build is the last call, after appComponent and the view setter each caller needs. homeView
 * serves the HomeActivity path, and view serves the HomeFragment path.
 */
package unnamed;

import com.belsario.newzjgs.mvp.ui.activity.HomeActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * One component for the home screen and its home tab: HomeActivity gets HomePresenter, HomeFragment
 * gets OriginHomePresenter. Each caller sets only its own view.
 */
public interface HomeComponent {

    void inject(HomeActivity activity);

    void inject(HomeFragment fragment);

    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder homeView(HomeView view);

        Builder view(OriginHomeView view);

        HomeComponent build();
    }
}
