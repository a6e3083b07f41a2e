// Stand-in for RxTool's setup entry point (com.vondear.rxtool is not served): keeps the application
// context for the rxtool stand-ins whose calls carry no Context (RxToast, RxImageTool).
package com.vondear.rxtool;

import android.annotation.SuppressLint;
import android.content.Context;

public class ToolSetup {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("ToolSetup.init(Context) has not run");
        }
        return context;
    }
}
