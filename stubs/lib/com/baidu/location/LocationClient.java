// Stand-in for the Baidu location SDK: hands on to Android's LocationManager (stubs/lib).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * Options are ignored, so no periodic updates follow even with a scan span set, unlike the
     * Baidu client.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        int type = BDLocation.TypeGpsLocation;
        Location location = last(manager, LocationManager.GPS_PROVIDER);
        if (location == null) {
            type = BDLocation.TypeNetWorkLocation;
            location = last(manager, LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            // With no fix, listeners are never called; the Baidu SDK would report an error
            // location type.
            return;
        }
        final BDLocation result = new BDLocation(location, type);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(result);
                    }
                }
            }
        });
    }

    private static Location last(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
