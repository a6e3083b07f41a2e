/*
 * Three callbacks an implementer receives: attachBaseContext gets the base Context, and the other
 * two get the Application itself.
 */
package com.jess.arms.base.delegate;

import android.app.Application;
import android.content.Context;

/**
 * Per-module hooks named after the Application stages: context attach, create and terminate.
 */
public interface AppLifecycles {

    void attachBaseContext(Context base);

    void onCreate(Application application);

    void onTerminate(Application application);
}
