/*
 * Helpers shared by the web-screen tests. page() puts the title and URL into the web_tile and
 * web_url extras that the screens read, and open() takes an activity through its full lifecycle.
 * view() and shadow() search the window for the X5WebView and return the plain WebView it wraps,
 * so ShadowWebView can inspect loads, clients, cookies and JavaScript interfaces.
 */
package com.belsario.newzjgs.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.utils.widget.X5WebView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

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
        // setup() runs create, start, post-create, resume and visible, so the activity is ready
        // for clicks and key events.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void signIn() {
        TestEnv.signIn(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
    }

    static WebView view(Activity a) {
        // If the window holds no X5WebView, find() returns null and this line throws a
        // NullPointerException.
        return (WebView) find(a.getWindow().getDecorView()).getView();
    }

    static ShadowWebView shadow(Activity a) {
        return shadowOf(view(a));
    }

    /**
     * Depth-first search that returns the first X5WebView in child order, or null when there is
     * none.
     */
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
