/*
 * A Builder takes the app component and a LoginView; build returns a component whose inject fills
 * a LoginActivity.
 */
package unnamed;

import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * The login screen's component.
 */
public interface ActivityComponent {

    void inject(LoginActivity activity);

    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder view(LoginView view);

        ActivityComponent build();
    }
}
