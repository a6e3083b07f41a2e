/*
 * Drives SplashActivity and GuideActivity under Robolectric and reads each routing decision from
 * the intent the screen starts and the values it leaves in RxSPTool preferences. Every launch
 * builds a fresh splash screen over the same preferences, so the tests change stored flags between
 * launches to walk the first-run, returning and signed-in paths in order.
 */
package com.belsario.newzjgs.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.ui.activity.ChooseCityActivity;
import com.belsario.newzjgs.mvp.ui.activity.GuideActivity;
import com.belsario.newzjgs.mvp.ui.activity.HomeActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.activity.SplashActivity;
import com.vondear.rxtool.RxSPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds and resumes a new splash screen and returns the class name of the screen it started;
     * the splash must start something during setup, otherwise getNextStartedActivity is null and
     * this throws.
     */
    private String launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashRoutesToTheGuideFirstThenToLoginAndHomeOnceSignedIn() {
        // A stored hasLogin does not skip the guide, and the Login expected next shows the flag no
        // longer counts after that first launch.
        RxSPTool.putBoolean(app, "hasLogin", true); // left from an older install
        assertEquals(GuideActivity.class.getName(), launch());
        RxSPTool.putString(app, "isFirstLaunch", "false");
        assertEquals(LoginActivity.class.getName(), launch());
        // Reaching login leaves schoolId set to TestEnv.SCHOOL, although this test never wrote it.
        assertEquals(TestEnv.SCHOOL, RxSPTool.getString(app, "schoolId"));
        RxSPTool.putBoolean(app, "hasLogin", true);
        assertEquals(HomeActivity.class.getName(), launch());
    }

    @Test
    public void theGuidePagesEndTheFirstLaunchAndHandOnToTheCityChoice() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.pw_guide_pager);
        assertEquals(app.getString(R.string.pw_guide_mid_1), ((TextView) pager.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
        // Jumping to the last page, back to the first and to the last again must still leave
        // exactly two attached children.
        for (int page : new int[]{2, 0, 2}) {
            pager.setCurrentItem(page, false);
        }
        assertEquals(2, pager.getChildCount());
        View enter = guide.findViewById(R.id.pw_guide_enter);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // Entering marks the first launch done, the same flag the routing test above writes by
        // hand.
        enter.performClick();
        assertEquals("false", RxSPTool.getString(app, "isFirstLaunch"));
        assertEquals(ChooseCityActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceIdIsTheAndroidIdOnlyWithThePhoneStatePermission() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e2b3c4d");
        // Without READ_PHONE_STATE the fixed fallback is returned whatever ANDROID_ID holds.
        assertEquals("123454321", SplashActivity.getDeviceUniqueId(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("5a1e2b3c4d", SplashActivity.getDeviceUniqueId(app));
    }
}
