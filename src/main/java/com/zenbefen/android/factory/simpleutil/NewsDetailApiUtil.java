/*
 * Builds a request address from a parameter map through ConfigureUtils.getUrl with the api_map
 * configuration.
 */
package com.zenbefen.android.factory.simpleutil;

import android.content.Context;

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.HashMap;

/**
 * URLs of the detail pages' reporting APIs.
 */
public class NewsDetailApiUtil {

    /**
     * Reading-behaviour report of a gallery ("publish/behavior_create"): the content and how
     * long it was viewed, in seconds.
     */
    public static String getBehaviorCreateUrl(Context context, PhotosBean bean, long seconds) {
        HashMap<String, String> params = new HashMap<>();
        // A null bean sends only duration; null bean fields become empty strings rather than being
        // dropped, so all five keys are present.
        if (bean != null) {
            params.put("content_id", nonNull(bean.getId()));
            params.put("column_id", nonNull(bean.getColumn_id()));
            params.put("module_id", nonNull(bean.getModule_id()));
            params.put("info_id", nonNull(bean.getInfoId()));
            params.put("info_type", nonNull(bean.getInfoType()));
        }
        // seconds is sent as given, e.g. 95 becomes "95"; it is neither checked nor rounded.
        params.put("duration", String.valueOf(seconds));
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/behavior_create", params);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
