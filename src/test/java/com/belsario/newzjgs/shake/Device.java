/*
 * Helpers that act out the phone for the shake tests through Robolectric shadows. They register an
 * accelerometer and feed it readings, set a last known GPS fix, and count sound plays and
 * vibration time. They also advance the main looper's clock and look up started screens and served
 * requests. All of them act on the one test Application, so the accelerometer and the started
 * intents are shared by every screen in a test. Tests create the accelerometer before building a
 * screen, so the screen finds it when it looks one up.
 */
package com.belsario.newzjgs.shake;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;

import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.standin.StandInServer;

import java.time.Duration;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The phone around the app: its accelerometer, position, speaker and vibrator; what was started and served. */
public final class Device {

    private Device() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each call adds another accelerometer to the shadow sensor manager, so a test calls it once
     * and keeps the result.
     */
    public static Sensor accelerometer() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).addSensor(sensor);
        return sensor;
    }

    /** One accelerometer reading, x as given, the phone otherwise upright (gravity on z). */
    public static void move(Sensor sensor, float x) {
        // Reaches only the listeners registered at the time of the call, so the screen must be
        // built first.
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{x, 0f, 9.8f}).build());
    }

    private static SensorManager sensors() {
        return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Grants all three location permissions before setting the fix so a screen may read the last
     * known GPS position; a test can still deny one afterwards, as ShakeFromPagesTest does for
     * background location.
     */
    public static void placeAt(double latitude, double longitude) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Reads the screen's private field named soundPool, so it works only on activities that have
     * such a SoundPool field, and counts plays of the given sound resource.
     */
    public static int played(Activity screen, int sound) {
        SoundPool pool = ReflectionHelpers.getField(screen, "soundPool");
        return shadowOf(pool).getResourcePlaybacks(sound).size();
    }

    /**
     * Vibration time in milliseconds as recorded by the shadow vibrator; the tests expect 300 for
     * one shake.
     */
    public static long vibrated() {
        return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    /**
     * Advances the main looper's clock by the given time and runs the tasks that fall due.
     */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the next start of the given screen, passing over others. */
    public static Intent started(Class<? extends Activity> screen) {
        // A one-element array lets the lambda hand out the match. Intents that don't match are
        // consumed and lost to later calls.
        Intent[] found = new Intent[1];
        TestEnv.waitFor(screen.getSimpleName() + " to start", () -> {
            // Drains the queue on every poll; an intent without a component is passed over.
            for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** How many requests served so far contain every part. */
    public static long served(String... parts) {
        // Plain substring checks, so the order of the parts doesn't matter and one request can
        // satisfy several calls.
        return StandInServer.requests().stream().filter(r -> Arrays.stream(parts).allMatch(r::contains)).count();
    }
}
