/*
 * Assigns OriginHomeModel's package-private gson and application fields from outside the class;
 * the shared package makes that access possible.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

/**
 * 原创首页的model代理类
 */

public final class OriginHomeModelMembersInjector {

    public static void injectGson(OriginHomeModel instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectApplication(OriginHomeModel instance, Application application) {
        instance.application = application;
    }
}
