// Stand-in for RxTool's app-info tool (com.vondear.rxtool is not served): only the members this app
// calls, read from the framework's PackageManager.
package com.vondear.rxtool;

import android.content.Context;
import android.content.pm.PackageManager;

public class RxAppTool {

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** versionName of this app's package, or null when the package cannot be read. */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
