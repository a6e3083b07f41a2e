// Stand-in for ImmersionBar (com.gyf.immersionbar is not served): only the members this app calls. The
// settings are collected on a fresh instance per with(); init() applies them to the activity's window
// on the framework: the status bar colour (API 21+) and dark status-bar icons (API 23+; below that the
// bar colour is darkened by the given alpha instead). The content is never laid out under the bar here,
// so it always fits below it.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private int statusBarColor;
    private boolean darkFont;
    private float darkFontAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        reset();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Back to the defaults: transparent status bar, light icons. */
    public ImmersionBar reset() {
        statusBarColor = Color.TRANSPARENT;
        darkFont = false;
        darkFontAlpha = 0f;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /**
     * Dark status-bar icons. Where the system cannot show them (below API 23), the bar colour is
     * mixed with black by statusAlpha (0..1) so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        darkFontAlpha = statusAlpha;
        return this;
    }

    /** The content always sits below the status bar here (see the class comment). */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        // fits is ignored, so passing false does not let the content draw under a transparent bar.
        // In ImmersionBar, content goes under the bar unless fitsSystemWindows(true) pads it
        // below.
        return this;
    }

    public void init() {
        // Below API 21 this stub changes nothing. ImmersionBar also styles the status bar on API
        // 19 by making it translucent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = statusBarColor;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        } else if (darkFont) {
            color = blendWithBlack(color, darkFontAlpha);
        }
        window.setStatusBarColor(color);
    }

    private static int blendWithBlack(int color, float alpha) {
        float mix = Math.max(0f, Math.min(1f, alpha));
        float keep = 1f - mix;
        int a = Color.alpha(color);
        return Color.argb(a + (int) ((255 - a) * mix), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }
}
