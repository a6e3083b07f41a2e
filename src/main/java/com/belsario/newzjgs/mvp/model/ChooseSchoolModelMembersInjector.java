/*
 * Writes the package-private gson and application fields of a ChooseSchoolModel; each setter
 * overwrites any earlier value and does no null check.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

/**
 * 选择学校界面的model代理类
 */

public final class ChooseSchoolModelMembersInjector {

    public static void injectGson(ChooseSchoolModel instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectApplication(ChooseSchoolModel instance, Application application) {
        instance.application = application;
    }
}
