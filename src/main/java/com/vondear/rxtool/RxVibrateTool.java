/*
 * Vibrates the device once, for a given time, through the system Vibrator service.
 */
package com.vondear.rxtool;

import android.content.Context;
import android.os.Vibrator;

public class RxVibrateTool {

    private static Vibrator vibrator;


    /**
     * Fetched anew on every call; milliseconds is the vibration length.
     */
    public static void vibrateOnce(Context context, int milliseconds) {
        // The static field is overwritten on each call, so it only holds the latest lookup.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
