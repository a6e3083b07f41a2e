// Stand-in for OkGo's Request (com.lzy.okgo is not served): only the members this app calls, over okhttp3.
package com.lzy.okgo.request.base;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import com.lzy.okgo.OkGo;

/**
 * One HTTP request, set up by chained calls and sent by {@link #execute(Callback)}.
 * R is the concrete request type, so the chained setters keep it.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode;
    protected int retryCount;
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
        this.cacheKey = url;
        // OkGo's Request also adds Accept-Language, User-Agent and OkGo's common headers and
        // params at this point; this one adds none.
        OkGo okGo = OkGo.getInstance();
        this.cacheMode = okGo.getCacheMode();
        this.retryCount = okGo.getRetryCount();
    }

    /** Marks the request so that OkGo.cancelTag(tag) can cancel it. */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** The key the response would be cached under; with NO_CACHE nothing is cached. */
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** A parameter: in the query string of a GET, in the form body of a POST. */
    public R params(String key, String value) {
        if (key != null && value != null) {
            List<String> values = params.get(key);
            if (values == null) {
                values = new ArrayList<>();
                params.put(key, values);
            }
            values.add(value);
        }
        return (R) this;
    }

    /** A header with a null value is not sent. */
    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    public R headers(HttpHeaders httpHeaders) {
        if (httpHeaders != null) headers.putAll(httpHeaders.headersMap);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The okhttp request to send, with the headers, tag and parameters set so far. */
    protected abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder newBuilder(HttpUrl httpUrl) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    /**
     * Sends the request on okhttp's threads. The callback's convertResponse runs there; onStart,
     * onSuccess or onError, and onFinish are posted to the main thread in that order. A request
     * whose call was cancelled reports nothing further. A response that is not 2xx, a failure to
     * connect, a bad URL and an exception from convertResponse all end in onError.
     */
    public void execute(final Callback<T> callback) {
        final Request<T, R> self = this;
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(self);
            }
        });
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliver(callback, Response.<T>error(e, null));
            return;
        }
        final OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            private int attempts = 0;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                // Any IOException is retried here, up to retryCount more times; OkGo retries only
                // a SocketTimeoutException.
                if (attempts < retryCount) {
                    attempts++;
                    client.newCall(request).enqueue(this);
                    return;
                }
                deliver(callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    // OkGo reports only 404 and 5xx as errors and passes other statuses to
                    // convertResponse; here every non-2xx status goes to onError.
                    if (!rawResponse.isSuccessful()) {
                        deliver(callback, Response.<T>error(
                                new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message()), rawResponse));
                        return;
                    }
                    T body;
                    try {
                        body = callback.convertResponse(rawResponse);
                    } catch (Throwable t) {
                        if (call.isCanceled()) return;
                        deliver(callback, Response.<T>error(t, rawResponse));
                        return;
                    }
                    if (call.isCanceled()) return;
                    deliver(callback, Response.success(body, rawResponse));
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> response) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
