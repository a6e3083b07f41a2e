package com.belsario.newzjgs.mvp.model;

import android.app.Application;

/**
 * 登录界面的MOdel代理类
 */

public final class LoginModelMembersInjector {

    /**
     * Assigns directly; a null gson overwrites any earlier value.
     */
    public static void injectGson(LoginModel userModel, com.google.gson.Gson gson) {
        userModel.gson = gson;
    }

    public static void injectApplication(LoginModel userModel, Application application) {
        userModel.application = application;
    }
}
