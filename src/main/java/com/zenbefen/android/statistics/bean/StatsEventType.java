/*
 * Lowercase constants, so name() gives click, duration, share or comment exactly as written.
 */
package com.zenbefen.android.statistics.bean;

public enum StatsEventType {
    click, duration, share, comment
}
