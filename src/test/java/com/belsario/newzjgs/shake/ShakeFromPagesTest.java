/*
 * Checks that a shake from the home screen, or from a plain web page, fetches a meeting page and
 * opens ShakeResultActivity with it. Each test sets up the accelerometer and a location through
 * Device, builds the screen and sends one reading of 30 on x. It then waits for the result screen
 * and counts the matching requests served. The gps parameter shows that the two paths order the
 * coordinates differently: longitude first from home, latitude first from the web page.
 */
package com.belsario.newzjgs.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.View;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.app.AgreedApp;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.HomeActivity;
import com.belsario.newzjgs.mvp.ui.activity.ShakeResultActivity;
import com.vondear.rxtool.RxSPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShakeFromPagesTest {

    /**
     * The result screen gets the title 摇一摇 and a URL beginning with ShakeResultTest.MEET; the
     * meeting id after it is not checked.
     */
    private static void assertMeetingOpened(Intent result) {
        assertEquals("摇一摇", result.getStringExtra("web_tile"));
        assertTrue(result.getStringExtra("web_url").startsWith(ShakeResultTest.MEET));
    }

    @Test
    public void shakeOnHomeLocatesThePhoneAndOpensTheMeetingPage() {
        Sensor sensor = Device.accelerometer();
        // The test waits for sign-in to start HomeActivity, then builds that screen from the same
        // intent after placing the phone.
        TestEnv.signIn(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        Intent home = Device.started(HomeActivity.class);
        Device.placeAt(30.25, 120.15);
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        Device.move(sensor, 30f);
        assertMeetingOpened(Device.started(ShakeResultActivity.class));
        // Exactly one request: its query carries the userId, the comma-encoded position and the
        // token parameter.
        assertEquals(1, Device.served("https://shake.example:443/url?userId=2021001&gps=120.15%2C30.25&access_token="));
    }

    @Test
    @Config(application = AgreedApp.class)
    public void shakeOnAWebPageGivesFeedbackThenOpensTheMeetingPage() {
        TestEnv.startServer();
        RxSPTool.putString(Device.app(), "userName", TestEnv.STUDENT);
        Sensor sensor = Device.accelerometer();
        Device.placeAt(31.5, 121.5);
        // Background location is denied after placeAt granted it, and the request below still
        // carries a position.
        shadowOf(Device.app()).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Intent intent = new Intent(Device.app(), CommonWebActivity.class)
                .putExtra("web_tile", "我的").putExtra("web_url", "https://myapp.school.example/my/index");
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        Device.move(sensor, 30f);
        // Idling the main looper lets the overlay, the sound and the 300 ms vibration happen
        // before they are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_overlay).getVisibility());
        assertEquals(1, Device.played(page, R.raw.shake_sound));
        assertEquals(300, Device.vibrated());
        assertMeetingOpened(Device.started(ShakeResultActivity.class));
        assertEquals(1, Device.served("https://shake.school.example:443/url?userId=2021001&gps=31.5%2C121.5&access_token="));
    }
}
