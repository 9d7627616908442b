// Stand-in for com.baidu.location.BDLocation (Baidu location SDK, served by no registry):
// a device fix (coordinates as the device reports them) and its Geocoder address, when any.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String city;
    private final String district;

    BDLocation(double latitude, double longitude, String addrStr, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.city = city;
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Full address line, or null when not geocoded. */
    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
