/*
 * Helpers for list rows: collecting numbered animation frames, and reading bean fields by their
 * JSON name through fastjson.
 */
package com.zenbefen.android.factory.ui.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UIUtil {

    /**
     * Ids of the numbered frames of a loading animation: drawables named prefix1, prefix2, ...
     * up to the first missing number.
     */
    public static List<Integer> getLoadingPicPath(Context context, String prefix) {
        List<Integer> ids = new ArrayList<>();
        // Stops at the first gap. With drawables prefix1 to prefix3 and prefix5, only three ids
        // come back, and a missing prefix1 gives an empty list.
        for (int i = 1; ; i++) {
            int id = ReflectResourceUtil.getDrawableId(context, prefix + i);
            if (id == 0) {
                break;
            }
            ids.add(id);
        }
        return ids;
    }

    /**
     * A bean property by its JSON name as text, "" when the bean has no such property or it is
     * empty. Used by list rows for beans whose classes do not all expose a getter for what the row
     * shows.
     */
    public static String getBeanString(Object bean, String name) {
        if (bean == null) {
            return "";
        }
        // Each call converts the whole bean, so reading several fields repeats that work.
        Object json = JSON.toJSON(bean);
        if (json instanceof JSONObject) {
            String value = ((JSONObject) json).getString(name);
            return value == null ? "" : value;
        }
        // A bean that does not convert to a JSON object also gives an empty string.
        return "";
    }
}
