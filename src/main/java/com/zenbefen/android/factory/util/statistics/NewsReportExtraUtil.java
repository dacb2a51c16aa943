/*
 * Two builders for third-party reports: one returns page values as a HashMap, the other packs a
 * user-behaviour event into JSON text. Both replace null arguments with empty strings, so every
 * key is always present and every value is a string.
 */
package com.zenbefen.android.factory.util.statistics;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Extra statistics data for third-party report platforms.
 */
public class NewsReportExtraUtil {

    /** Page values added to the next report: page name, title, column and the page code. */
    public static HashMap<String, Object> getTRSExtraParams(String pageName, String title, String columnName,
                                                            String pageCode) {
        // Returned as a map for the caller to merge; nothing here sends or stores it.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", nonNull(pageName));
        map.put("title", nonNull(title));
        map.put("column_name", nonNull(columnName));
        map.put("page_code", nonNull(pageCode));
        return map;
    }

    /**
     * A user-behaviour report (JSON text): event, time (s), user, device, app version, action,
     * target (the page or content the event is about) and four optional values.
     */
    public static String getNewYiChunUserInfoParams(String event, String time, String userId, String deviceToken,
                                                    String appVersion, String action, String target,
                                                    String value1, String value2, String value3, String value4) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", nonNull(event));
        // time is passed through as given, with no unit conversion or check here.
        map.put("time", nonNull(time));
        map.put("user_id", nonNull(userId));
        map.put("device_token", nonNull(deviceToken));
        map.put("app_version", nonNull(appVersion));
        map.put("action", nonNull(action));
        map.put("target", nonNull(target));
        map.put("value1", nonNull(value1));
        map.put("value2", nonNull(value2));
        map.put("value3", nonNull(value3));
        map.put("value4", nonNull(value4));
        // All eleven keys appear in the output; their order in the JSON follows HashMap iteration
        // and is not fixed.
        return new JSONObject(map).toString();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
