// Stand-in for MVPArms' Lifecycleable (MVPArms is not served): a screen that tells when it is
// destroyed, so requests bound to it stop delivering.
package com.jess.arms.integration.lifecycle;

import io.reactivex.Observable;

public interface Lifecycleable {

    Observable<Object> provideDestroyEvent();
}
