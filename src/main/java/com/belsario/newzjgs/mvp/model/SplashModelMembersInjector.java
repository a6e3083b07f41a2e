package com.belsario.newzjgs.mvp.model;

import android.app.Application;

public final class SplashModelMembersInjector {

    /**
     * Assigns directly; a null gson overwrites any earlier value.
     */
    public static void injectGson(SplashModel userModel, com.google.gson.Gson gson) {
        userModel.gson = gson;
    }

    public static void injectApplication(SplashModel userModel, Application application) {
        userModel.application = application;
    }
}
