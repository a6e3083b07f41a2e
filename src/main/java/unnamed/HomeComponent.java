package unnamed;

import com.belsario.newzjgs.mvp.ui.activity.HomeActivity;

/**
 * One component for the home screen and its home tab: HomeActivity gets HomePresenter, HomeFragment
 * gets OriginHomePresenter. Each caller sets only its own view.
 */
public interface HomeComponent {

    void inject(HomeActivity activity);

    void inject(HomeFragment fragment);

    interface Builder {
        Builder activityEvent(ActivityEvent activityEvent);

        Builder homeView(HomeView view);

        Builder view(OriginHomeView view);

        HomeComponent build();
    }
}
