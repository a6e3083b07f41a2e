/*
 * Stores and reads small values in Android SharedPreferences. The boolean and string helpers open
 * a preferences file named after the key itself and keep one entry in it, while the JSON cache
 * helpers put every key in the single "JSON_CACHE" file. All writes go through apply(), so a read
 * right after a put in the same process sees the new value from memory while the disk write
 * finishes later. clearPreference takes the file name separately, so it can empty one per-key file
 * or the whole JSON cache.
 */
package com.vondear.rxtool;

import android.content.Context;
import android.content.SharedPreferences;

public class RxSPTool {

    /**
     * A null key clears every entry in the spName file instead of removing one key. apply() writes
     * to disk asynchronously.
     */
    public static void clearPreference(Context context, String spName, String key) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (key != null)
            editor.remove(key);
        else
            editor.clear();
        editor.apply();
    }

    /**
     * The key is also the file name, so each value sits alone in a file named after it. Read it
     * back only through these same helpers.
     */
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * Delegates to getString, so it reads the same per-key file and returns "" when nothing is
     * stored.
     */
    public static String getContent(Context context, String key) {
        return getString(context, key);
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * Pairs with getBoolean: both open the file named by key, and getBoolean gives false until
     * this has run.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Same as putString; getContent reads the value back.
     */
    public static void putContent(Context context, String key, String value) {
        putString(context, key, value);
    }

    /**
     * Unlike putString, every key lands in one shared file, so clearPreference(context,
     * "JSON_CACHE", null) drops the whole cache at once.
     */
    public static void putJSONCache(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("JSON_CACHE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Shares the "JSON_CACHE" file with putJSONCache. Returns null when the key is absent, unlike
     * getString, which returns "".
     */
    public static String readJSONCache(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("JSON_CACHE", Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }
}
