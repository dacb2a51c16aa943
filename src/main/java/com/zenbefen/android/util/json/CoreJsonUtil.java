/*
 * Quotes a string for embedding in JSON text with JSONObject.quote, writing null as the empty
 * literal.
 */
package com.zenbefen.android.util.json;

import org.json.JSONObject;

/**
 * Small JSON writing helpers.
 */
public class CoreJsonUtil {

    /**
     * The value as a JSON string literal, quotes and escapes included ("a" gives "\"a\"").
     */
    public static String object2json(String value) {
        return JSONObject.quote(value == null ? "" : value);
    }
}
