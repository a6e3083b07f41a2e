/*
 * Handles any broadcast it is registered for by logging one fixed info message; neither the
 * context nor the intent is used.
 */
package com.belsario.newzjgs.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vondear.rxtool.RxLogTool;

public class WebStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        RxLogTool.info("接收到广播");
    }
}
