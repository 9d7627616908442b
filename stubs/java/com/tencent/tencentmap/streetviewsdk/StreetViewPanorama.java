// Stand-in for com.tencent.tencentmap.streetviewsdk.StreetViewPanorama (Tencent street view SDK, served by no registry):
// records the settings and position it is given and redraws its StreetViewPanoramaView.
package com.tencent.tencentmap.streetviewsdk;

public class StreetViewPanorama {
    private final StreetViewPanoramaView view;
    private boolean indoorGuidanceEnabled = true;
    private boolean positionSet;
    private double latitude;
    private double longitude;

    StreetViewPanorama(StreetViewPanoramaView view) {
        this.view = view;
    }

    public void setIndoorGuidanceEnabled(boolean enabled) {
        indoorGuidanceEnabled = enabled;
        view.invalidate();
    }

    public void setPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        positionSet = true;
        view.invalidate();
    }

    public boolean isIndoorGuidanceEnabled() {
        return indoorGuidanceEnabled;
    }

    /** Whether setPosition has been called. */
    public boolean hasPosition() {
        return positionSet;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
