// Stand-in for AMap's AMapLocationClient (com.amap.api.location is not served): only the members this
// app calls. The privacy calls are accepted and change nothing: the app's own callers, not the SDK, decide
// when it locates (the city choice on the first launch comes before any agreement is stored).
// startLocation reports the newest last-known location of any platform LocationManager provider
// (address from android.location.Geocoder, when it gives one), or an error code when there is none or
// the location permission is missing, on the main thread; without setOnceLocation(true) it repeats
// every interval until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {

    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationClientOption current = option;
            if (current.isOnceLocation()) {
                started = false;
            }
            AMapLocation result = locateOnce(current.isNeedAddress());
            if (listener != null) {
                listener.onLocationChanged(result);
            }
            if (started) {
                mainHandler.postDelayed(this, Math.max(current.getInterval(), 1000L));
            }
        }
    };

    /**
     * Only a null context throws here. This differs from the AMap SDK, whose constructor throws
     * unless privacy consent was first given through updatePrivacyShow and updatePrivacyAgree.
     */
    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        mainHandler.removeCallbacks(locate);
        started = true;
        mainHandler.post(locate);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locateOnce(boolean needAddress) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            if (manager != null) {
                for (String provider : manager.getAllProviders()) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_CODE_FAILURE_LOCATION_PERMISSION, "missing location permission");
        }
        if (best == null) {
            return new AMapLocation(ERROR_CODE_FAILURE_NOWIFIANDAP, "no location available");
        }
        AMapLocation result = new AMapLocation(best);
        if (needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    result.setAddress(found.get(0));
                }
            } catch (Exception e) {
                // no address: the location is still reported
            }
        }
        return result;
    }
}
