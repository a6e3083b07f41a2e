// Stand-in for OkGo's HttpUtils (com.lzy.okgo is not served): only the members this app calls.
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Response;

public class HttpUtils {
    /**
     * The file name for a download: the filename in Content-Disposition, else the last segment of
     * the URL's path, else a name made from the current time.
     */
    public static String getNetFileName(Response response, String url) {
        // The name is used as found; OkGo's getNetFileName also URL-decodes it as UTF-8.
        String name = fromContentDisposition(response.header("Content-Disposition"));
        if (TextUtils.isEmpty(name)) name = fromUrl(url);
        if (TextUtils.isEmpty(name)) name = "unknownfile_" + System.currentTimeMillis();
        return name;
    }

    private static String fromContentDisposition(String header) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            String p = part.trim();
            String lower = p.toLowerCase(Locale.ROOT);
            if (lower.startsWith("filename=")) {
                String value = p.substring("filename=".length()).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static String fromUrl(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) return null;
        // pathSegments() are already percent-decoded.
        List<String> segments = httpUrl.pathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (!segments.get(i).isEmpty()) return segments.get(i);
        }
        return null;
    }

    /** Posts the runnable to the main thread's queue. */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
