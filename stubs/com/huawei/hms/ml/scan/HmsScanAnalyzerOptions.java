// Stand-in for Huawei ScanKit's HmsScanAnalyzerOptions (com.huawei.hms.ml.scan is not served): the app
// only builds the default options with new Creator().create().
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    private HmsScanAnalyzerOptions() {
    }

    public static class Creator {
        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
