package com.belsario.newzjgs.mvp.model;

import android.app.Application;

/**
 * 选择学校界面的model代理类
 */

public final class ChooseSchoolModelMembersInjector {

    /**
     * Direct field write with no null check; passing null clears the field.
     */
    public static void injectGson(ChooseSchoolModel userModel, com.google.gson.Gson gson) {
        userModel.gson = gson;
    }

    public static void injectApplication(ChooseSchoolModel userModel, Application application) {
        userModel.application = application;
    }
}
