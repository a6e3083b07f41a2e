// Stand-in for LogsUtil of Huawei's security library (not served), the log helper AesGcmCrypto uses.
package com.huawei.secure.android.common.util;

import android.util.Log;

public final class LogsUtil {

    private LogsUtil() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
