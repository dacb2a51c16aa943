package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

/**
 * Stand-in for the mass transit route overlay of Baidu's overlay utilities (see RouteOverlayBase).
 */
public abstract class MassTransitRouteOverlay extends RouteOverlayBase {

    private MassTransitRouteLine routeLine;

    public MassTransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(MassTransitRouteLine line) {
        routeLine = line;
    }
}
