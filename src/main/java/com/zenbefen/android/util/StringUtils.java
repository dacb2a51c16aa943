/*
 * Tells whether a string has no real content; for example "  NULL " counts as empty.
 */
package com.zenbefen.android.util;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * True for null, "" and text that is only whitespace or the literal "null".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }
}
