// Stand-in for OkGo's PostRequest (com.lzy.okgo is not served): only the members this app calls, over okhttp3.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    /** POST with the parameters as an application/x-www-form-urlencoded body. */
    @Override
    protected okhttp3.Request generateRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            for (String value : param.getValue()) form.add(param.getKey(), value);
        }
        return newBuilder(HttpUrl.get(url)).post(form.build()).build();
    }
}
