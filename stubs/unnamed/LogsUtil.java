// Stand-in for the log helper of the security library AesGcmCrypto comes from (not served).
package unnamed;

import android.util.Log;

public final class LogsUtil {

    private LogsUtil() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
