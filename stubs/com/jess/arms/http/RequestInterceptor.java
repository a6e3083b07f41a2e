// Stand-in for MVPArms' RequestInterceptor (MVPArms is not served): passes each request through the
// app's GlobalHttpHandler and logs requests and responses at the chosen level.
package com.jess.arms.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    public enum Level {
        NONE, REQUEST, RESPONSE, ALL
    }

    private static final String TAG = "RequestInterceptor";
    private final GlobalHttpHandler handler;
    private final Level level;

    public RequestInterceptor(GlobalHttpHandler handler, Level level) {
        this.handler = handler;
        this.level = level == null ? Level.NONE : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = handler == null ? chain.request() : handler.onHttpRequestBefore(chain, chain.request());
        if (level == Level.ALL || level == Level.REQUEST) {
            Log.d(TAG, request.method() + " " + request.url());
        }
        Response response = chain.proceed(request);
        if (level == Level.ALL || level == Level.RESPONSE) {
            Log.d(TAG, response.code() + " " + response.request().url());
        }
        // httpResult is always null in this stub, while MVPArms' interceptor passes the response
        // body read as text.
        return handler == null ? response : handler.onHttpResultResponse(null, chain, response);
    }
}
