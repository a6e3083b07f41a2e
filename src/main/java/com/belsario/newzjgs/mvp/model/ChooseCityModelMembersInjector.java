package com.belsario.newzjgs.mvp.model;

import android.app.Application;

/**
 * 服务地点选择的model代理
 */

public final class ChooseCityModelMembersInjector {

    /**
     * Plain field write with no null check; a null argument replaces any earlier value.
     */
    public static void injectGson(ChooseCityModel userModel, com.google.gson.Gson gson) {
        userModel.gson = gson;
    }

    public static void injectApplication(ChooseCityModel userModel, Application application) {
        userModel.application = application;
    }
}
