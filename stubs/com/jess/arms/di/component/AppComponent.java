// Stand-in for MVPArms' AppComponent (MVPArms is not served): the
// app-wide objects every screen's component is built from.
package com.jess.arms.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import unnamed.PermissionState;

public interface AppComponent {

    Application application();

    IRepositoryManager repositoryManager();

    RxErrorHandler rxErrorHandler();

    Gson gson();

    AppManager appManager();

    /**
     * MVPArms' AppComponent has no permissionState(); this one also hands out the app's
     * PermissionState.
     */
    PermissionState permissionState();
}
