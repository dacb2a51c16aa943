package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;

/**
 * Shared part of the route overlay stand-ins (Baidu's demo overlay utilities, customised by the
 * app): the map they belong to and the style hooks subclasses override. A route line in this
 * stand-in carries no geometry, so adding a route to the map and zooming to it change nothing,
 * and no marker of a route is ever tapped.
 */
public abstract class RouteOverlayBase implements BaiduMap.OnMarkerClickListener {

    protected final BaiduMap baiduMap;

    public RouteOverlayBase(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void addToMap() {
    }

    public void zoomToSpan() {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /** 0 means the default colour. */
    public int getLineColor() {
        return 0;
    }

    public MarkViewInterface getMarkViewInterface() {
        return null;
    }
}
