// Stand-in for MVPArms' RxLifecycleUtils (MVPArms is not served): a
// request bound to a screen stops delivering once the screen is destroyed.
package com.jess.arms.utils;

import com.jess.arms.integration.lifecycle.Lifecycleable;
import com.jess.arms.mvp.IView;

import io.reactivex.ObservableTransformer;

public final class RxLifecycleUtils {

    private RxLifecycleUtils() {
    }

    public static <T> ObservableTransformer<T, T> bindToLifecycle(IView view) {
        if (!(view instanceof Lifecycleable)) {
            throw new IllegalArgumentException("view isn't Lifecycleable");
        }
        // This ends only at destroy; MVPArms, through RxLifecycle, ends at the lifecycle event
        // opposite the one current at subscription.
        return upstream -> upstream.takeUntil(((Lifecycleable) view).provideDestroyEvent());
    }
}
