/*
 * Static setters for VersionIntroduceModel's package-private gson and application fields,
 * reachable only because this class shares its package.
 */
package com.belsario.newzjgs.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

/**
 * 版本说明
 */

public final class VersionIntroduceModelMembersInjector {

    public static void injectGson(VersionIntroduceModel instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectApplication(VersionIntroduceModel instance, Application application) {
        instance.application = application;
    }
}
