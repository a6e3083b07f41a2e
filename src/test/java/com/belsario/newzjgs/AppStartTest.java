/*
 * Checks two things at process start under Robolectric. First, the application named in the
 * manifest builds its component graph and registers the login domain with RetrofitUrlManager.
 * Second, RxSPTool's shared preferences round-trip through a real context.
 */
package com.belsario.newzjgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.jess.arms.base.BaseApplication;
import com.vondear.rxtool.RxSPTool;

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
        // The cast only holds while the manifest's application extends BaseApplication. A non-null
        // repository manager means the component was built during the application's onCreate.
        assertNotNull(((BaseApplication) app).getAppComponent().repositoryManager());
        // put there by GlobalConfiguration's onCreate hook
        assertEquals("https://uia.school.example/cas", RetrofitUrlManager.getInstance().fetchDomain("login_url").toString());
    }

    @Test
    public void sharedPrefsStoreAndReadThroughARealContext() {
        Application app = RuntimeEnvironment.getApplication();
        RxSPTool.putString(app, "schoolId", "S1");
        assertEquals("S1", RxSPTool.getString(app, "schoolId"));
        // A key that was never written reads back as an empty string, not null.
        assertEquals("", RxSPTool.getString(app, "userName"));
    }
}
