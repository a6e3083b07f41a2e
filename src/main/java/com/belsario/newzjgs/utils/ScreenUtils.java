/*
 * Converts sizes using the display density and reads the screen width, both taken from the given
 * context's resources.
 */
package com.belsario.newzjgs.utils;

import android.content.Context;

public class ScreenUtils {

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the value: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.0, which becomes 28.
        return (int) (dpValue * density + 0.5f);
    }

    /** Width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
