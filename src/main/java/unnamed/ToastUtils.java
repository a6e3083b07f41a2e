/*
 * Every public method funnels into toast with a duration constant. toast shows the message at once
 * when already on the main looper, and otherwise posts the same work to a Handler bound to the
 * main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.vondear.rxtool.RxTool;

/**
 * Short messages to the user, shown as toasts on the application context. Info, warning and
 * error messages look the same; show, showToast and showShort are short toasts, showLong a long
 * one. Calls from a background thread are passed to the main thread.
 */
public class ToastUtils {
    /**
     * Created once when the class loads; binding it to the main looper lets any thread post toasts
     * there.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showShort(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    public static void showInfo(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showWarning(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showError(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    private static void toast(final String message, final int duration) {
        // Comparing loopers identifies the main thread. A thread with no looper gets null from
        // myLooper and takes the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(RxTool.getContext(), message, duration).show();
        } else {
            // message and duration are final so the anonymous Runnable can capture them; the toast
            // appears once the main thread runs the post.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(RxTool.getContext(), message, duration).show();
                }
            });
        }
    }
}
