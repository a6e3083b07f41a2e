/*
 * Sets LoginModel's package-private gson and application fields; being in the same package is what
 * gives it access.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

/**
 * 登录界面的MOdel代理类
 */

public final class LoginModelMembersInjector {

    public static void injectGson(LoginModel instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectApplication(LoginModel instance, Application application) {
        instance.application = application;
    }
}
