// Stand-in for the Baidu location result, made from an android.location.Location (stubs/lib).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final Location location;
    private final int locType;

    BDLocation(Location location, int locType) {
        this.location = location;
        this.locType = locType;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public int getLocType() {
        return locType;
    }

    public float getSpeed() {
        return location.getSpeed() * 3.6f;
    }

    public int getSatelliteNumber() {
        return location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
    }

    public String getAddrStr() {
        // Always null, even with setIsNeedAddress(true), unlike the Baidu SDK, which fills in the
        // address.
        return null;
    }

    public float getRadius() {
        return location.getAccuracy();
    }
}
