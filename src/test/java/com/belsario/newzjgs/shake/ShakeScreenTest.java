/*
 * Checks the standalone shake screen. A reading above 25 on x plays the male shake sound, vibrates
 * for 300 ms and opens the doors; readings of exactly plus or minus 25 do nothing. A reading while
 * a sequence is running must not start another, so the sound count stays at 1 until the doors
 * close.
 */
package com.belsario.newzjgs.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.hardware.Sensor;
import android.view.View;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.ui.activity.ShakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShakeScreenTest {

    @Test
    public void shakeOpensTheDoorsWithSoundAndVibrationOneSequenceAtATime() {
        Sensor sensor = Device.accelerometer();
        ShakeActivity screen = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // Two strong readings in a row, the second in the opposite direction, still give one
        // sequence: one sound and one vibration.
        Device.move(sensor, 30f);
        Device.move(sensor, -40f);
        TestEnv.waitFor("the doors to open", () -> screen.findViewById(R.id.image_top).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_bottom).getVisibility());
        assertNotNull(screen.findViewById(R.id.door_bottom).getAnimation());
        assertEquals(1, Device.played(screen, R.raw.shake_sound_male));
        assertEquals(300, Device.vibrated());
        // Keeps sending readings until a second sound plays, which can only happen once the first
        // sequence has ended.
        TestEnv.waitFor("a new shake once the doors close", () -> {
            Device.move(sensor, 30f);
            return Device.played(screen, R.raw.shake_sound_male) == 2;
        });
    }

    @Test
    public void readingsUpTo25AreNoShake() {
        Sensor sensor = Device.accelerometer();
        ShakeActivity screen = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // A size of 25 in either direction sits on the limit and must not count, so only readings
        // strictly above 25 start a shake.
        Device.move(sensor, 25f);
        Device.move(sensor, -25f);
        ShadowLooper.idleMainLooper();
        assertEquals(0, Device.played(screen, R.raw.shake_sound_male));
        assertEquals(View.GONE, screen.findViewById(R.id.image_top).getVisibility());
    }
}
