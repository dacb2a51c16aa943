/*
 * Encodes bytes to one-line Base64 text and decodes text back, tolerating a data URL header.
 */
package com.zenbefen.android.util.security;

/**
 * Standard Base64 (RFC 4648, with padding) on android.util.Base64. decode also accepts a
 * "data:...;base64," prefix and line breaks.
 */
public class Base64 {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line with no trailing newline.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        if (str == null) {
            return new byte[0];
        }
        int comma = str.indexOf("base64,");
        if (comma >= 0) {
            // Everything up to and including "base64," is dropped, so
            // "data:image/png;base64,<payload>" decodes only the payload.
            str = str.substring(comma + "base64,".length());
        }
        // Malformed input makes android.util.Base64 throw IllegalArgumentException.
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
