package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatus: where the map is centred and how far it is zoomed.
 */
public class MapStatus {

    /**
     * Only centre and zoom are kept here; the Baidu SDK's MapStatus also carries rotate and
     * overlook.
     */
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
