/*
 * Static setters writing SplashModel's package-private gson and application fields, which they can
 * reach by sharing its package.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

public final class SplashModelMembersInjector {

    public static void injectGson(SplashModel instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectApplication(SplashModel instance, Application application) {
        instance.application = application;
    }
}
