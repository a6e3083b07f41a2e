package com.belsario.newzjgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.jess.arms.base.BaseApplication;
import com.vondear.rxtool.SharedPrefsUtils;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestRunsTheConfigModuleAndBuildsTheAppComponent() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(((BaseApplication) app).getAppComponent().repositoryManager());
        // put there by GlobalConfiguration's onAppCreate hook
        assertEquals("https://uia.school.example/cas", RetrofitUrlManager.getInstance().fetchDomain("login_url").toString());
    }

    @Test
    public void sharedPrefsStoreAndReadThroughARealContext() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.putStringValue(app, "schoolId", "S1");
        assertEquals("S1", SharedPrefsUtils.getStringOrEmpty(app, "schoolId"));
        assertEquals("", SharedPrefsUtils.getStringOrEmpty(app, "userName"));
    }
}
