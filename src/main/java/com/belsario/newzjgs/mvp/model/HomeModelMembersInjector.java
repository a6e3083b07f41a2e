/*
 * Static setters for HomeModel's package-private gson and application fields, used by
 * HomeModelFactory right after construction.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

/**
 * home界面的model代理类
 */

public final class HomeModelMembersInjector {

    public static void injectGson(HomeModel instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectApplication(HomeModel instance, Application application) {
        instance.application = application;
    }
}
