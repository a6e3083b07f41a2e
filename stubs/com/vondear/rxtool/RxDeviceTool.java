// Stand-in for RxTool's device-info tool (com.vondear.rxtool is not served): only the members this
// app calls, from android.os.Build.
package com.vondear.rxtool;

import android.os.Build;

public class RxDeviceTool {

    public static String getBuildModel() {
        return Build.MODEL;
    }

    public static String getBuildManufacturer() {
        return Build.MANUFACTURER;
    }
}
