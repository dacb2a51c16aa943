/*
 * Names of the optional settings entries that a module's solidify list can switch on; they are
 * compared as exact strings.
 */
package com.zenbefen.android.factory.constants;

/**
 * Names of the optional settings entries a module's "solidify" list can switch on.
 */
public class SolidifyData {
    public static final String pingfen = "pingfen";
    public static final String Cancellation = "Cancellation";
    public static final String tuijian = "tuijian";
    public static final String versionUpdate = "versionUpdate";
}
