/*
 * Picks one user-facing message by testing the throwable's type in a fixed order, then wraps the
 * message and the original throwable, kept as cause, in a ResponseThrowable.
 */
package com.belsario.newzjgs.utils;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns a failed request's throwable into a message to show the user.
 */
public class ExceptionHandle {

    /**
     * Order matters: the specific types are tested before the fallback to the throwable's own
     * message, and "未知错误" is used only when that message is null.
     */
    public static ResponseThrowable handleException(Throwable e) {
        String message;
        if (e instanceof HttpException) {
            // The HTTP status number goes into the text, so a 404 reads as 网络错误(404).
            message = "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof JsonParseException || e instanceof com.alibaba.fastjson.JSONException
                || e instanceof org.json.JSONException) {
            message = "数据解析错误";
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            message = "网络连接失败,请检查网络";
        } else if (e instanceof SocketTimeoutException) {
            message = "网络连接超时";
        } else if (e instanceof SSLException) {
            message = "证书验证失败";
        } else if (e.getMessage() != null) {
            // the presenters' own Throwables carry the server's message (e.g. a wrong password)
            message = e.getMessage();
        } else {
            message = "未知错误";
        }
        return new ResponseThrowable(e, message);
    }

    /**
     * Carries the chosen text both as the exception message and in a public field, and keeps the
     * original throwable attached as cause.
     */
    public static class ResponseThrowable extends Exception {
        public String message;

        public ResponseThrowable(Throwable cause, String message) {
            super(message, cause);
            this.message = message;
        }
    }
}
