/*
 * Replaces the manifest application for tests that name it in @Config, storing the privacy
 * agreement flag before BaseApplication's start-up runs.
 */
package com.belsario.newzjgs.app;

import android.content.Context;

import com.jess.arms.base.BaseApplication;

/** The app launched after the user has agreed to the privacy terms on an earlier run. */
public class AgreedApp extends BaseApplication {

    @Override
    public void onCreate() {
        // commit writes synchronously, and it runs before super.onCreate, so start-up code reading
        // agree already finds hasAgree.
        getSharedPreferences("agree", Context.MODE_PRIVATE).edit().putString("agree", "hasAgree").commit();
        super.onCreate();
    }
}
