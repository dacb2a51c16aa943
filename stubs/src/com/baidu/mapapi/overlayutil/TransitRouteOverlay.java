package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * Stand-in for the transit route overlay of Baidu's overlay utilities (see RouteOverlayBase).
 */
public abstract class TransitRouteOverlay extends RouteOverlayBase {

    private TransitRouteLine routeLine;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine line) {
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
