/*
 * Static helpers with no shared state: version comparison, a check whether a package has a running
 * process, a test whether a link leaves the school's hosts, and URL encoding of query values. The
 * host test reads the stored otherPageUrl, homeBaseUrl and loginUrl on every call, so a change of
 * school takes effect on the next call.
 */
package com.belsario.newzjgs.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;

import com.vondear.rxtool.RxSPTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AppUtils {

    /**
     * Compares two dotted version strings part by part as numbers ("1.10" is newer than "1.9");
     * a missing part counts as 0. Returns -1 when the first is older, 0 when equal, 1 when newer.
     */
    public static int compareVersion(String version1, String version2) {
        // Both arguments must be non-null, since trim() is called on them. split drops trailing
        // empty parts, so "1." is treated as "1".
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            // Example: "2.0" against "2" compares 2 with 2, then 0 with a missing part counted as
            // 0, and returns 0.
            long n1 = i < parts1.length ? leadingNumber(parts1[i]) : 0;
            long n2 = i < parts2.length ? leadingNumber(parts2[i]) : 0;
            if (n1 < n2) {
                return -1;
            }
            if (n1 > n2) {
                return 1;
            }
        }
        return 0;
    }

    /** The digits a part starts with, as a number; 0 when it starts with none. */
    private static long leadingNumber(String part) {
        long value = 0;
        String s = part.trim();
        // Stops at the first non-digit, so "3-beta" reads as 3 and "beta" reads as 0.
        for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
            value = value * 10 + (s.charAt(i) - '0');
        }
        return value;
    }

    /**
     * True when a process of the given package is running, i.e. the app has not been killed.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Compares against the process name, which for an app's main process equals its
            // package name by default.
            if (process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when url is an http(s) address on a host other than openedUrl's and the school's own
     * (its domain, main page and sign-in addresses, stored with the school's configuration). Such a
     * link goes to the system browser: a web screen loads only trusted hosts, which get the
     * mobileSecret header and the page bridge.
     */
    public static boolean isForeignWebUrl(Context context, String url, String openedUrl) {
        Uri uri = Uri.parse(url);
        // Non-web schemes such as tel: or mailto: are not foreign by this test, so they return
        // false.
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        for (String trusted : new String[]{openedUrl, RxSPTool.getString(context, "otherPageUrl"),
                RxSPTool.getString(context, "homeBaseUrl"), RxSPTool.getString(context, "loginUrl")}) {
            // A candidate that is null, or has no host once parsed, never matches. A URL with no
            // host therefore matches nothing and counts as foreign.
            if (trusted != null && uri.getHost() != null && uri.getHost().equalsIgnoreCase(Uri.parse(trusted).getHost())) {
                return false;
            }
        }
        return true;
    }

    /** value URL-encoded (UTF-8) for a query string; no value gives "null", as joining it did. */
    public static String encodeQueryValue(String value) {
        try {
            // String.valueOf turns null into "null". Spaces become "+", so "a b&c" gives
            // "a+b%26c".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
