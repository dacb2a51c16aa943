package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu map SDK's MassTransitRouteLine: one planned route of a route search.
 */
public class MassTransitRouteLine {
}
