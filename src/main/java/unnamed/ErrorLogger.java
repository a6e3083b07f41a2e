/*
 * Logs a message at error level; String.valueOf turns null into the text "null".
 */
package unnamed;

import android.util.Log;

/**
 * Writes an error message shown to the user to the log as well.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
