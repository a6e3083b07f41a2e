/*
 * Turns a strong shake of the phone into a short effect: two door panels slide apart to show the
 * images behind them, a sound plays and the phone vibrates twice, then the doors slide back. The
 * activity listens to the accelerometer only between onResume and onPause. When a reading crosses
 * the threshold it sets isShaking and starts a thread that posts three messages, half a second
 * apart, to ShakeHandler. The handler runs them on the main thread because it was created there.
 * Message 3 clears isShaking, so further shakes are ignored until that sequence ends, about one
 * second later.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsario.newzjgs.R;

import java.lang.ref.WeakReference;

public class ShakeActivity extends AppCompatActivity implements SensorEventListener {
    private Sensor sensor;
    private SensorManager sensorManager;
    private ShakeHandler handler;
    private Vibrator vibrator;
    private SoundPool soundPool;
    private int soundId;
    /**
     * Guards against overlapping sequences; it is set in onSensorChanged and cleared only by
     * message 3 in ShakeHandler.
     */
    private boolean isShaking = false;
    private ImageView imageTop, imageBottom;
    private LinearLayout doorTop, doorBottom;


    /**
     * Both images start hidden; message 1 shows them before the doors part, and the closing
     * animation hides them again.
     */
    private void initViews() {
        doorTop = findViewById(R.id.door_top);
        doorBottom = findViewById(R.id.door_bottom);
        imageTop = findViewById(R.id.image_top);
        imageBottom = findViewById(R.id.image_bottom);
        imageTop.setVisibility(View.GONE);
        imageBottom.setVisibility(View.GONE);
    }

    /**
     * Offsets are fractions of each door's own height. With false, the top door moves from 0 to
     * -0.5 (up by half its height) and the bottom door from 0 to 0.5 (down). With true, the same
     * moves run back to 0. Both runs last 200 ms.
     */
    private void animateDoors(boolean isOpen) {
        float topFromY = isOpen ? -0.5f : 0;
        float topToY = isOpen ? 0 : -0.5f;
        float bottomFromY = isOpen ? 0.5f : 0;
        float bottomToY = isOpen ? 0 : 0.5f;

        TranslateAnimation topAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, topFromY,
                Animation.RELATIVE_TO_SELF, topToY);
        topAnimation.setDuration(200);
        // Fill-after keeps each door at its end offset, so the doors stay parted between message 1
        // and message 3.
        topAnimation.setFillAfter(true);

        TranslateAnimation bottomAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, bottomFromY,
                Animation.RELATIVE_TO_SELF, bottomToY);
        bottomAnimation.setDuration(200);
        bottomAnimation.setFillAfter(true);

        // Only the closing run hides the images, and only after the bottom door finishes, so they
        // stay visible until the doors have covered them again.
        if (isOpen) {
            bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imageBottom.setVisibility(View.GONE);
                    imageTop.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        doorTop.startAnimation(topAnimation);
        doorBottom.startAnimation(bottomAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_shake);
        initViews();
        // Created on the main thread, so the messages the worker thread posts are handled on the
        // UI thread, where views may be touched.
        handler = new ShakeHandler(this);
        // Allows one stream at a time on the system stream; the sound is loaded once here, played
        // by message 1 and released in onDestroy.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundPool.load(this, R.raw.shake_sound_male, 1);
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    protected void onPause() {
        // sensorManager is set only in onResume; unregistering here stops readings while the
        // screen is not in front.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // The threshold is 25 m/s² on any single axis. At rest, gravity gives about 9.8 on one
            // axis, so only a hard jerk passes. For example, values (3, 27, 8) start a sequence if
            // none is running.
            if ((Math.abs(x) > 25 || Math.abs(y) > 25 || Math.abs(z) > 25) && !isShaking) {
                // Set before the thread starts, so readings that arrive during the sequence do not
                // start a second one.
                isShaking = true;

                // 1: open doors with sound and vibration, 2: vibrate again, 3: close doors and reset
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            handler.obtainMessage(1).sendToTarget();
                            // Message 2 arrives about 500 ms after message 1 and message 3 about
                            // 1000 ms after it; the doors stay open in between.
                            Thread.sleep(500);

                            handler.obtainMessage(2).sendToTarget();
                            Thread.sleep(500);

                            handler.obtainMessage(3).sendToTarget();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager and sensor are fetched again on each resume; a device without an
        // accelerometer simply gets no listener, and SENSOR_DELAY_UI sets a rate suited to the UI.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }


    /**
     * Receives the three steps posted by the shake thread. It reaches the activity through the
     * field filled in at construction and uses that activity's private members, which a nested
     * class may do.
     */
    private static class ShakeHandler extends Handler {
        private WeakReference<ShakeActivity> activityRef;
        private ShakeActivity activity;

        public ShakeHandler(ShakeActivity activity) {
            this.activityRef = new WeakReference<ShakeActivity>(activity);
            if (activityRef != null) {
                this.activity = activityRef.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // Step 1: a 300 ms vibration, then the loaded sound at full volume on both
                    // channels with no loop and normal rate, then the images are shown and the
                    // doors slide apart.
                    activity.vibrator.vibrate(300);
                    activity.soundPool.play(activity.soundId, 1, 1, 0, 0, 1);
                    activity.imageTop.setVisibility(View.VISIBLE);
                    activity.imageBottom.setVisibility(View.VISIBLE);
                    activity.animateDoors(false);
                    break;
                case 2:
                    activity.vibrator.vibrate(300);
                    break;
                // Step 3 clears the guard before closing, so a new shake can start while the doors
                // are still sliding back.
                case 3:
                    activity.isShaking = false;
                    activity.animateDoors(true);
                    break;
            }
        }
    }
}
