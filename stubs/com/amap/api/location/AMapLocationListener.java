// Stand-in for AMap's AMapLocationListener (com.amap.api.location is not served): the callback this app implements.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
