package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Stand-in for the driving route overlay of Baidu's overlay utilities (see RouteOverlayBase).
 */
public abstract class DrivingRouteOverlay extends RouteOverlayBase {

    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        routeLine = line;
    }

    /** 0 means the default width. */
    public int getLineWidth() {
        return 0;
    }

    public boolean showNodeIcon() {
        return true;
    }
}
