/*
 * Holds the application context for the rxtool helpers and a shared click debounce. init must run
 * before getContext, which RxTextTool's image spans call.
 */
package com.vondear.rxtool;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Objects;

public class RxTool {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Throws NullPointerException until init has run.
     */
    public static Context getContext() {
        return Objects.requireNonNull(appContext, "请先调用init()方法");
    }

    /**
     * Keeps the application context rather than the passed one, so no Activity is held by the
     * static field.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * One mark shared by every isFastClick caller, so taps on different buttons debounce each
     * other.
     */
    private static long lastCallTime = 0;

    /**
     * True when called within millisecond ms of the last non-rapid call; rapid calls don't move that mark.
     * With a call at 1000 and millisecond = 500, 1300 is rapid and 1600 is not.
     */
    public static boolean isFastClick(int millisecond) {
        long callTime = System.currentTimeMillis();
        long interval = callTime - lastCallTime;
        // A zero or negative interval counts as not rapid and moves the mark.
        if (0 < interval && interval < millisecond) {
            return true;
        }
        lastCallTime = callTime;
        return false;
    }

}
