/*
 * CommomLocalPraiseUtil sends String.valueOf(praise), which yields the text praise.
 */
package com.zenbefen.android.factory.util.statistics;

/**
 * Operation types ("op_type") of the cloud statistics events; the name is what is sent.
 */
public enum CloudEvent {
    click, duration, comment, praise
}
