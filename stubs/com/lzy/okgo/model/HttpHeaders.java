// Stand-in for OkGo's HttpHeaders (com.lzy.okgo is not served): only the members this app calls, over okhttp3.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    /** Header name to value, in insertion order. */
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders(String key, String value) {
        put(key, value);
    }

    /** A header without a name or a value is not kept. */
    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }
}
