package com.baidu.mapapi.overlayutil;

/**
 * Stand-in for MarkViewInterface, a hook the app added to Baidu's route overlay utilities. The
 * tree only passes it around and calls none of its methods.
 */
public interface MarkViewInterface {
}
