package com.belsario.newzjgs.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;

import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.utils.widget.X5WebView;
import com.vondear.rxtool.AppContextHolder;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Opening the app's web screens and reaching the system WebView the X5 view falls back to. */
final class Web {

    private Web() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent page(Class<? extends Activity> screen, String title, String url) {
        return new Intent(app(), screen).putExtra("web_tile", title).putExtra("web_url", url);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Signs in as the student. The login button ignores a tap within 1 s of the last one
     * (AppContextHolder.isRapidCall, static); a fresh app process starts without that mark.
     */
    static void signIn() {
        ReflectionHelpers.setStaticField(AppContextHolder.class, "lastCallTime", 0L);
        TestEnv.signIn(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
    }

    /** FileProvider keeps its roots in a static cache; each test has its own temporary storage. */
    static void freshFileProvider() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static WebView view(Activity a) {
        return (WebView) find(a.getWindow().getDecorView()).getView();
    }

    static ShadowWebView shadow(Activity a) {
        return shadowOf(view(a));
    }

    private static X5WebView find(View v) {
        if (v instanceof X5WebView) {
            return (X5WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                X5WebView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
