// Stand-in for MVPArms' RxLifecycleUtils (MVPArms is not served), under the name the app uses: a
// request bound to a screen stops delivering once the screen is destroyed.
package unnamed;

import com.jess.arms.integration.lifecycle.Lifecycleable;
import com.jess.arms.mvp.IView;

import io.reactivex.ObservableTransformer;

public final class RxUtils {

    private RxUtils() {
    }

    public static <T> ObservableTransformer<T, T> bindToLifecycle(IView view) {
        if (!(view instanceof Lifecycleable)) {
            throw new IllegalArgumentException("view isn't Lifecycleable");
        }
        return upstream -> upstream.takeUntil(((Lifecycleable) view).provideDestroyEvent());
    }
}
