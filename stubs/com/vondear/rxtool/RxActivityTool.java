// Stand-in for RxTool's activity starter (com.vondear.rxtool is not served): only the members this
// app calls, on the framework's Intent/startActivity.
package com.vondear.rxtool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class RxActivityTool {

    public static void startActivity(Context context, Class<?> target) {
        startActivity(context, target, null);
    }

    public static void startActivity(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Starts target, then finishes the calling activity. */
    public static void startActivityAndFinish(Context context, Class<?> target) {
        startActivityAndFinish(context, target, null);
    }

    public static void startActivityAndFinish(Context context, Class<?> target, Bundle extras) {
        startActivity(context, target, extras);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Starts target as the root of a fresh task, so every other activity of the app is finished. */
    public static void startActivityAndFinishAll(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void startActivityForResult(Activity activity, Class<?> target, int requestCode) {
        startActivityForResult(activity, target, null, requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
