/*
 * Maps a failed request's Throwable to a short Chinese message and shows it as a short toast on
 * the given context.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.google.gson.JsonParseException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import retrofit2.HttpException;

/**
 * Tells the user, in one short message, why a request that reached the global error handler failed.
 */
public class ResponseErrorListenerImpl implements ResponseErrorListener {

    @Override
    public void handleResponseError(Context context, Throwable t) {
        // Logs the whole throwable with its stack trace under the tag Catch-Error before any
        // mapping, so every case leaves a log line.
        Log.w("Catch-Error", t);
        String msg = "未知错误";
        // Checks run in order and the first match wins; anything unmatched keeps 未知错误 (unknown
        // error). For example, an HttpException with code 503 becomes 服务器错误 503.
        if (t instanceof UnknownHostException) {
            msg = "网络不可用";
        } else if (t instanceof SocketTimeoutException) {
            msg = "请求网络超时";
        } else if (t instanceof HttpException) {
            msg = "服务器错误 " + ((HttpException) t).code();
        } else if (t instanceof JsonParseException || t instanceof JSONException) {
            msg = "数据解析错误";
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
