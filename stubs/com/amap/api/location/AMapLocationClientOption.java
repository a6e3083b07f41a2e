// Stand-in for AMap's AMapLocationClientOption (com.amap.api.location is not served): only the setters
// this app calls, kept for the stand-in AMapLocationClient (defaults as the SDK documents: repeated
// location every 2 s, with address).
package com.amap.api.location;

public class AMapLocationClientOption {

    /**
     * The SDK enum also has Hight_Accuracy, which is its default, and Device_Sensors; this stub
     * has only Battery_Saving, and the chosen mode never changes how the client locates.
     */
    public enum AMapLocationMode {
        Battery_Saving
    }

    private AMapLocationMode locationMode = AMapLocationMode.Battery_Saving;
    private boolean onceLocation = false;
    private boolean needAddress = true;
    private long interval = 2000L;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    long getInterval() {
        return interval;
    }
}
