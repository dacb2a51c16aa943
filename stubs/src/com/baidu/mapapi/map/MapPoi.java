package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapPoi: a point of interest tapped on the map. The stand-in
 * map draws no POIs, so none is ever tapped.
 */
public class MapPoi {
}
