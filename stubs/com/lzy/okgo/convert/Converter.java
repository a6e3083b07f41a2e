// Stand-in for OkGo's Converter (com.lzy.okgo is not served): turns an okhttp3 response into the callback's type.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {
    T convertResponse(Response response) throws Throwable;
}
