package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * Stand-in for the walking route overlay of Baidu's overlay utilities (see RouteOverlayBase).
 */
public abstract class WalkingRouteOverlay extends RouteOverlayBase {

    private WalkingRouteLine routeLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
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
