/*
 * Writes VersionCheckModel's package-private gson and application fields; each call replaces any
 * previous value without a null check.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

/**
 * 版本检查更新
 */

public final class VersionCheckModelMembersInjector {

    public static void injectGson(VersionCheckModel instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectApplication(VersionCheckModel instance, Application application) {
        instance.application = application;
    }
}
