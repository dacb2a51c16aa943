/*
 * Lowercase constants, so name() and toString() give the bare words content and live.
 */
package com.zenbefen.android.statistics.bean;

public enum StatsContentType {
    content, live
}
