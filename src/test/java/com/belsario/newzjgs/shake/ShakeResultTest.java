/*
 * Drives ShakeResultActivity, which shows a meeting page in an X5WebView and loads another one on
 * each shake. open() stores the user name, starts the server and builds the screen on meeting 0.
 * page() reads the last URL loaded into the inner web view, and waitForNextMeeting waits until
 * that URL is a meeting other than 0. The tests cover the shake feedback and request, the renewal
 * of an expired shake_token, and a refused token that leaves the screen ready for another shake.
 */
package com.belsario.newzjgs.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.hardware.Sensor;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.ui.activity.ShakeResultActivity;
import com.belsario.newzjgs.utils.widget.X5WebView;
import com.vondear.rxtool.RxSPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShakeResultTest {

    /**
     * Prefix of meeting page URLs, with the id following it; MEET plus 0 is the page each test
     * opens on, and ShakeFromPagesTest uses it too.
     */
    static final String MEET = "https://myapp.school.example/shake/meet?id=";

    /**
     * The stored user name decides the token service's answer; the third test uses nobody to be
     * refused.
     */
    private ShakeResultActivity open(String user) {
        TestEnv.startServer();
        RxSPTool.putString(Device.app(), "userName", user);
        Intent intent = new Intent(Device.app(), ShakeResultActivity.class)
                .putExtra("web_tile", "摇一摇").putExtra("web_url", MEET + "0");
        return Robolectric.buildActivity(ShakeResultActivity.class, intent).setup().get();
    }

    private static String page(ShakeResultActivity screen) {
        // The X5WebView is the first child of web_container, and the shadow records loads on its
        // platform WebView. Before any load the URL is null, which becomes an empty string so the
        // startsWith checks don't throw.
        X5WebView web = (X5WebView) ((ViewGroup) screen.findViewById(R.id.web_container)).getChildAt(0);
        String url = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
        return url == null ? "" : url;
    }

    private static void waitForNextMeeting(ShakeResultActivity screen) {
        TestEnv.waitFor("the next meeting page", () -> page(screen).startsWith(MEET) && !page(screen).equals(MEET + "0"));
    }

    @Test
    public void shakeOnTheResultPageLoadsTheNextMeetingWithSoundVibrationAndDoors() {
        Sensor sensor = Device.accelerometer();
        ShakeResultActivity screen = open(TestEnv.STUDENT);
        Device.move(sensor, 30f);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shake_overlay).getVisibility());
        // Keeps the door's current animation to compare after a second has passed.
        Animation opening = screen.findViewById(R.id.shake_door_left).getAnimation();
        assertEquals(1, Device.played(screen, R.raw.shake_sound));
        assertEquals(300, Device.vibrated());
        waitForNextMeeting(screen);
        // No location is placed in this test, so gps is empty; the request also carries the stored
        // shake_token and the current page URL, encoded, as url.
        assertEquals(1, Device.served("shake.campus.example", "/url?userId=2021001&gps=&access_token="
                + RxSPTool.getString(Device.app(), "shake_token") + "&url=" + Uri.encode(MEET + "0")));
        // After a second the left door has a different animation object, so the first one has been
        // replaced.
        Device.later(1000);
        assertNotSame(opening, screen.findViewById(R.id.shake_door_left).getAnimation());
    }

    @Test
    public void expiredShakeTokenIsRenewedAndTheShakeGoesOn() {
        Sensor sensor = Device.accelerometer();
        ShakeResultActivity screen = open(TestEnv.STUDENT);
        // The token is overwritten after open(), so the first request uses a stale value; the
        // shake must still reach a new meeting and store a different token.
        RxSPTool.putString(Device.app(), "shake_token", "stale");
        Device.move(sensor, 30f);
        waitForNextMeeting(screen);
        assertNotEquals("stale", RxSPTool.getString(Device.app(), "shake_token"));
    }

    @Test
    public void refusedTokenShowsTheServiceMessageAndAllowsAnotherShake() {
        Sensor sensor = Device.accelerometer();
        // User nobody is refused: the service's message shows as a toast and the stored token
        // stays empty.
        ShakeResultActivity screen = open("nobody");
        Device.move(sensor, 30f);
        TestEnv.waitFor("the refusal", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(RxSPTool.getString(Device.app(), "shake_token").isEmpty());
        // A second later another reading must trigger again, seen as the sound count reaching 2,
        // so a refusal does not leave the shake locked.
        Device.later(1000);
        Device.move(sensor, 30f);
        ShadowLooper.idleMainLooper();
        assertEquals(2, Device.played(screen, R.raw.shake_sound));
    }
}
