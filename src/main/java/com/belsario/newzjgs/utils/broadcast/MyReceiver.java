/*
 * Receives any broadcast it is registered for and only writes a fixed debug log line; the intent
 * is never read.
 */
package com.belsario.newzjgs.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("----","onReceive: 回调这里");
    }
}
