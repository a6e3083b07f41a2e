/*
 * The splash presenter needs only getActivity beyond IView.
 */
package unnamed;

import android.app.Activity;

import com.jess.arms.mvp.IView;

public interface SplashView extends IView {

    Activity getActivity();
}
