/*
 * Static setters that write ChooseCityModel's package-private gson and application fields, which
 * is why they sit in the same package.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

/**
 * 服务地点选择的model代理
 */

public final class ChooseCityModelMembersInjector {

    public static void injectGson(ChooseCityModel instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectApplication(ChooseCityModel instance, Application application) {
        instance.application = application;
    }
}
