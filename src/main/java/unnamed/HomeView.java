/*
 * Callbacks the home presenter can call on the screen: errors, push binding, version check
 * results, and getActivity for code that needs the Activity. Only onGeTuiLoginError has a default
 * body.
 */
package unnamed;

import android.app.Activity;

import com.belsario.newzjgs.mvp.model.entity.GeTuiLoginEntity;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.mvp.IView;

public interface HomeView extends IView {

    void showError(String message);

    void onGeTuiLogin(GeTuiLoginEntity entity);

    /**
     * The push binding failed; the home screen shows nothing for it.
     */
    default void onGeTuiLoginError(String message) {
    }

    void onCheckResult(String result);

    void onVersionInfo(ZfVersionInfo info);

    Activity getActivity();
}
