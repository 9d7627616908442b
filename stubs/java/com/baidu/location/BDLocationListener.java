// Stand-in for com.baidu.location.BDLocationListener (Baidu location SDK, served by no registry).
package com.baidu.location;

public interface BDLocationListener {
    /** The fix, or null when the device knows no location (LocationUtils treats null as failure). */
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
