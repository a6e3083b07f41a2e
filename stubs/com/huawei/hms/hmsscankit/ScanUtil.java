// Stand-in for Huawei ScanKit's ScanUtil (com.huawei.hms.hmsscankit is not served): only the members this
// app calls. startScan opens the stand-in scan screen ScanKitActivity for a result; the result intent
// holds the HmsScan under RESULT.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {

    public static final String RESULT = "SCAN_RESULT";

    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        // options is ignored here. In ScanKit, the options limit which barcode formats the scan
        // decodes.
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class), requestCode);
    }
}
