package com.belsario.newzjgs.mvp.model;

import android.app.Application;

/**
 * 版本检查更新
 */

public final class VersionCheckModelMembersInjector {

    /**
     * Plain field write with no null check; a null argument replaces any earlier value.
     */
    public static void injectGson(VersionCheckModel userModel, com.google.gson.Gson gson) {
        userModel.gson = gson;
    }

    public static void injectApplication(VersionCheckModel userModel, Application application) {
        userModel.application = application;
    }
}
