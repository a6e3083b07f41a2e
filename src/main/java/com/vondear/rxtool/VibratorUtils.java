package com.vondear.rxtool;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {

    private static Vibrator vibrator;


    /**
     * Fetched anew on every call; milliseconds is the vibration length.
     */
    public static void vibrate2(Context context, int milliseconds) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
