// Stand-in for RxErrorHandler's ResponseErrorListener (me.jessyan.rxerrorhandler is not served).
package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

/** Receives every error that reaches an ErrorHandleSubscriber. */
public interface ResponseErrorListener {
    void handleResponseError(Context context, Throwable t);
}
