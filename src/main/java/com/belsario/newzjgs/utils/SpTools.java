/*
 * Stores and reads int settings in one private preferences file, which is opened by name on every
 * call.
 */
package com.belsario.newzjgs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int values in the app's "sp_tools" preferences file. An unset key reads as 0.
 */
public class SpTools {
    private static final String FILE_NAME = "sp_tools";

    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getInt right after this sees the new value.
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }
}
