package com.belsario.newzjgs.mvp.model;

import android.app.Application;

/**
 * 原创首页的model代理类
 */

public final class OriginHomeModelMembersInjector {

    /**
     * Plain field write with no null check; a null argument replaces any earlier value.
     */
    public static void injectGson(OriginHomeModel userModel, com.google.gson.Gson gson) {
        userModel.gson = gson;
    }

    public static void injectApplication(OriginHomeModel userModel, Application application) {
        userModel.application = application;
    }
}
