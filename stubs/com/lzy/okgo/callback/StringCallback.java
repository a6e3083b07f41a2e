// Stand-in for OkGo's StringCallback (com.lzy.okgo is not served): the body as a String.
package com.lzy.okgo.callback;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class StringCallback extends AbsCallback<String> {
    /** The whole body decoded as text (charset from Content-Type, else UTF-8); null without a body. */
    @Override
    public String convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
