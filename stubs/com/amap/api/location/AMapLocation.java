// Stand-in for AMap's AMapLocation (com.amap.api.location is not served): a platform Location plus the
// error code/info and address getters this app calls. Address parts are "" when unknown.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String address = "";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /**
     * AMap's SDK fills the address parts itself; here the caller passes in a platform Geocoder
     * Address, and city falls back to the sub-admin area when no locality is set.
     */
    void setAddress(Address geocoded) {
        province = orEmpty(geocoded.getAdminArea());
        city = orEmpty(geocoded.getLocality() != null ? geocoded.getLocality() : geocoded.getSubAdminArea());
        district = orEmpty(geocoded.getSubLocality());
        street = orEmpty(geocoded.getThoroughfare());
        address = geocoded.getMaxAddressLineIndex() >= 0 ? orEmpty(geocoded.getAddressLine(0)) : "";
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }
}
