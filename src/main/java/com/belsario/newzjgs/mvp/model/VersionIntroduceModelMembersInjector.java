package com.belsario.newzjgs.mvp.model;

import android.app.Application;

/**
 * 版本说明
 */

public final class VersionIntroduceModelMembersInjector {

    /**
     * Plain field write with no null check; a null argument replaces any earlier value.
     */
    public static void injectGson(VersionIntroduceModel userModel, com.google.gson.Gson gson) {
        userModel.gson = gson;
    }

    public static void injectApplication(VersionIntroduceModel userModel, Application application) {
        userModel.application = application;
    }
}
