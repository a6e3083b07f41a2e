package unnamed;

import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;

/**
 * The login screen's component.
 */
public interface ActivityComponent {

    void inject(LoginActivity activity);

    interface Builder {
        Builder activityEvent(ActivityEvent activityEvent);

        Builder view(LoginView view);

        ActivityComponent build();
    }
}
