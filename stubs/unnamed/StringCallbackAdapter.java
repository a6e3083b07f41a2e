// Stand-in for OkGo's StringCallback (com.lzy.okgo is not served; the tree names it unnamed.StringCallbackAdapter): the body as a String.
package unnamed;

import com.lzy.okgo.callback.AbsCallback;

import okhttp3.ResponseBody;

public abstract class StringCallbackAdapter extends AbsCallback<String> {
    /** The whole body decoded as text (charset from Content-Type, else UTF-8); null without a body. */
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
