// Stand-in for RxTool's log tool (com.vondear.rxtool is not served): only the members this app calls,
// on android.util.Log. One-argument forms log under the tag "RxLogTool".
package com.vondear.rxtool;

import android.util.Log;

public class RxLogTool {

    private static final String DEFAULT_TAG = "RxLogTool";

    public static void verbose(String msg) {
        Log.v(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
