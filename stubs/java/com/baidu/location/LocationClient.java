// Stand-in for com.baidu.location.LocationClient (Baidu location SDK, served by no registry): a device stand-in.
// start() reads LocationManager's newest last-known location over the enabled providers, looks its address up
// with Geocoder when present, and hands a BDLocation (or null when no location is known or location permission
// is missing) to every registered listener on the main looper, unless stop() comes first. One fix per start().
// Coordinates are the device's own; no conversion to Baidu's bd09ll is made.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The option is kept but never read; Baidu's client uses it for scan interval, coordinate type
     * and address lookup.
     */
    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        // The lookup, Geocoder included, runs on the caller's thread before start() returns; only
        // the delivery is posted.
        final BDLocation location = locate();
        MAIN.post(() -> {
            if (!started) {
                return;
            }
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        String addr = null;
        String city = null;
        String district = null;
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    addr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                    city = a.getLocality() != null ? a.getLocality()
                            : a.getSubAdminArea() != null ? a.getSubAdminArea() : a.getAdminArea();
                    district = a.getSubLocality();
                }
            } catch (Exception ignored) {
                // no address: coordinates only
            }
        }
        return new BDLocation(best.getLatitude(), best.getLongitude(), addr, city, district);
    }
}
