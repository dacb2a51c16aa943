package com.baidu.location;

/**
 * Stand-in for Baidu location's BDLocation: a location fix. The Baidu location service (native)
 * is not here, so no fix is ever produced through it.
 */
public class BDLocation {

    /**
     * These fields are never assigned in this stub, so every getter returns 0.
     */
    private double latitude;
    private double longitude;
    private float radius;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
