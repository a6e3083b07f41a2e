package com.belsario.newzjgs.mvp.model;

import android.app.Application;

/**
 * home界面的model代理类
 */

public final class HomeModelMembersInjector {

    /**
     * Assigns directly; a null gson overwrites any earlier value.
     */
    public static void injectGson(HomeModel userModel, com.google.gson.Gson gson) {
        userModel.gson = gson;
    }

    public static void injectApplication(HomeModel userModel, Application application) {
        userModel.application = application;
    }
}
