// Stand-in for OkGo's Callback (com.lzy.okgo is not served): only the members this app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Receives the outcome of Request.execute. Every method except convertResponse runs on the main
 * thread: onStart first, then any downloadProgress, then onSuccess or onError, then onFinish.
 * convertResponse runs on the network thread.
 */
public interface Callback<T> extends Converter<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void downloadProgress(Progress progress);
}
