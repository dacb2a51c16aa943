/*
 * Builds flat key-value maps for content statistics reports, each starting from base: operation
 * type, user id, device token, app version and a creation time in seconds. The content overloads
 * copy bean fields on top, turning nulls into empty strings so the keys are present with string
 * values. The live and default variants reuse the content map and only overwrite content_type.
 * getContentDataByCode adds an event code and third-party fields to the same map and serialises it
 * to JSON text.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Builds the content statistics reports (sent through HGLNewsReport): what was done ("op_type")
 * to which content, plus the app, user and device.
 */
public class NewsReportDataUtil {

    /** A content (article, video, ...) event. */
    public static HashMap<String, Object> getContentDataParams(Context context, CloudStatisticsShareBean bean,
                                                               String opType) {
        // A null bean still yields a usable map holding only the base keys, without content_type.
        HashMap<String, Object> map = base(opType);
        if (bean != null) {
            map.put("site_id", nonNull(bean.getSite_id()));
            map.put("content_id", nonNull(bean.getContent_id()));
            map.put("content_fromid", nonNull(bean.getContent_fromid()));
            map.put("title", nonNull(bean.getTitle()));
            map.put("column_id", nonNull(bean.getColumn_id()));
            map.put("column_name", nonNull(bean.getColumn_name()));
            map.put("bundle_id", nonNull(bean.getBundle_id()));
            map.put("module_id", nonNull(bean.getModule_id()));
            map.put("publish_time", nonNull(bean.getPublish_time()));
            // A null or empty content type is reported as content.
            map.put("content_type", TextUtils.isEmpty(bean.getContent_type()) ? "content" : bean.getContent_type());
            // data_num is left out entirely when empty rather than sent as an empty string.
            if (!TextUtils.isEmpty(bean.getData_num())) {
                map.put("data_num", bean.getData_num());
            }
        }
        return map;
    }

    /** A list item event. */
    public static HashMap<String, Object> getContentDataParams(Context context, ItemBaseBean bean, String opType) {
        HashMap<String, Object> map = base(opType);
        if (bean != null) {
            // The list item's own id is reported under content_id.
            map.put("content_id", nonNull(bean.getId()));
            map.put("content_fromid", nonNull(bean.getContent_fromid()));
            map.put("title", nonNull(bean.getTitle()));
            map.put("column_id", nonNull(bean.getColumn_id()));
            map.put("column_name", nonNull(bean.getColumn_name()));
            map.put("module_id", nonNull(bean.getModule_id()));
            map.put("publish_time", nonNull(bean.getPublish_time()));
            // List items always report type content, and carry no site, bundle or data_num keys.
            map.put("content_type", "content");
        }
        return map;
    }

    /** An event on a content of a module without its own content type (contribute, short video). */
    public static HashMap<String, Object> getDefaultContentParams(Context context, CloudStatisticsShareBean bean,
                                                                  String opType) {
        HashMap<String, Object> map = getContentDataParams(context, bean, opType);
        // put replaces the content_type set by getContentDataParams, whatever the bean carried.
        map.put("content_type", "default");
        return map;
    }

    /** An event on a live. */
    public static HashMap<String, Object> getLiveContentParams(Context context, CloudStatisticsShareBean bean,
                                                               String opType) {
        HashMap<String, Object> map = getContentDataParams(context, bean, opType);
        // Same overwrite as the default variant, with live as the type.
        map.put("content_type", "live");
        return map;
    }

    /** A content event in the format of a third-party platform: its event code with the data. */
    public static String getContentDataByCode(Context context, String code, CloudStatisticsShareBean bean,
                                              String opType) {
        HashMap<String, Object> map = getContentDataParams(context, bean, opType);
        // With a null bean the result holds only the base keys plus event_code.
        map.put("event_code", nonNull(code));
        // third_id and url are added only when there is a bean.
        if (bean != null) {
            map.put("third_id", nonNull(bean.getTrsThirdId()));
            map.put("url", nonNull(bean.getShareUrl()));
        }
        // org.json writes the create_time Long as a JSON number and every other value as a string.
        return new JSONObject(map).toString();
    }

    /** A tap on a menu entry of a module page. */
    public static HashMap<String, Object> getMenuActionParams(Context context, String pageTitle, String menuName) {
        // Menu, slider and column taps always report op_type click, whatever the caller was doing.
        HashMap<String, Object> map = base("click");
        map.put("content_type", "menu");
        map.put("page_title", nonNull(pageTitle));
        map.put("menu_name", nonNull(menuName));
        return map;
    }

    /** A tap on a slider picture. */
    public static HashMap<String, Object> getSliderDataParams(Context context, NewsBean bean) {
        HashMap<String, Object> map = base("click");
        map.put("content_type", "slider");
        if (bean != null) {
            map.put("content_id", nonNull(bean.getId()));
            map.put("title", nonNull(bean.getTitle()));
            map.put("module_id", nonNull(bean.getModule_id()));
            map.put("outlink", nonNull(bean.getOutlink()));
        }
        return map;
    }

    /** A switch to a column tab. */
    public static HashMap<String, Object> getColumnParams(Context context, String columnId, String columnName,
                                                          String title) {
        HashMap<String, Object> map = base("click");
        map.put("content_type", "column");
        map.put("column_id", nonNull(columnId));
        map.put("column_name", nonNull(columnName));
        map.put("title", nonNull(title));
        return map;
    }

    private static HashMap<String, Object> base(String opType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_type", nonNull(opType));
        // User, device and version are read from Variable when the map is built, so a map made
        // before these are set carries empty strings.
        map.put("user_id", nonNull(Variable.SETTING_USER_ID));
        map.put("device_token", nonNull(Variable.DEVICE_TOKEN));
        map.put("app_version", nonNull(Variable.APP_VERSION_NAME));
        // Seconds since the epoch as a Long; integer division drops the milliseconds, e.g.
        // 12345678 ms becomes 12345.
        map.put("create_time", System.currentTimeMillis() / 1000);
        return map;
    }

    /**
     * Turns a null into an empty string so every reported key is present with a string value.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
