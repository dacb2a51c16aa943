/*
 * Client for the extend store's three calls. update and delete POST their parameters together with
 * the device token, while show sends a GET whose address carries the where clause, sort and
 * paging. The static helpers build the JSON where clauses these calls take, and combine nests
 * finished clauses into an and/or array so they compose, as in
 * getWhereAndJson(getParamJson("type", "a"), getWhereOrJson(...)). Results reach the caller only
 * through the given listeners.
 */
package com.zenbefen.android.factory.util.extend;

import android.util.Log;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The cloud "extend" store: JSON records ("extends" objects) selected with JSON where clauses
 * ({"extends.key":"value"}, {"and":[...]}, {"or":[...]}, {"extends.key":{"ne":"value"}}).
 */
public class ExtendDBManager {

    private static final String TAG = "ExtendDBManager";

    /** Stores the record (JSON) in place of the records the where clause matches. */
    public void update(String extendsObj, String where, HGLNet.SuccessResponseListener success,
                       HGLNet.ErrorResponseListener error) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("extends", extendsObj);
        // A null where clause is sent as an empty string rather than left out.
        params.put("where", where == null ? "" : where);
        params.put("device", Variable.DEVICE_TOKEN);
        post("extendDb/update", params, success, error);
    }

    /** A page (pageIndex from 0) of the records the where clause matches, in the sort given. */
    public void show(int pageIndex, int pageSize, String where, String sort, HGLNet.SuccessResponseListener success,
                     HGLNet.ErrorResponseListener error) {
        HashMap<String, String> params = new HashMap<>();
        params.put("where", where == null ? "" : where);
        params.put("sort", sort == null ? "" : sort);
        // The offset is the page's first record: page 2 with size 20 gives offset 40 and count 20.
        params.put("offset", String.valueOf(pageIndex * pageSize));
        params.put("count", String.valueOf(pageSize));
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "extendDb/show", params);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, success, error);
    }

    public void delete(String where, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("where", where == null ? "" : where);
        params.put("device", Variable.DEVICE_TOKEN);
        post("extendDb/delete", params, success, error);
    }

    private void post(String key, HashMap<String, Object> params, HGLNet.SuccessResponseListener success,
                      HGLNet.ErrorResponseListener error) {
        // Unlike show, this address carries no query parameters; everything goes in the POST body.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, key);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, success, error, params);
    }

    /** {"extends.key":"value"} */
    public static String getParamJson(String key, String value) {
        JSONObject obj = new JSONObject();
        try {
            // The "extends." prefix points the key inside the record's stored object: key "type"
            // with value "a" gives {"extends.type":"a"}, and a null value matches empty text.
            obj.put("extends." + key, value == null ? "" : value);
        } catch (JSONException e) {
            Log.w(TAG, "getParamJson", e);
        }
        return obj.toString();
    }

    /** {"extends.key":{"ne":"value"}} */
    public static String getWhereNeJson(String key, String value) {
        JSONObject obj = new JSONObject();
        try {
            // Key "type" with value "a" gives {"extends.type":{"ne":"a"}}.
            obj.put("extends." + key, new JSONObject().put("ne", value == null ? "" : value));
        } catch (JSONException e) {
            Log.w(TAG, "getWhereNeJson", e);
        }
        return obj.toString();
    }

    /** {"and":[clause, ...]} */
    public static String getWhereAndJson(String... clauses) {
        return combine("and", clauses);
    }

    /** {"or":[clause, ...]} */
    public static String getWhereOrJson(String... clauses) {
        return combine("or", clauses);
    }

    private static String combine(String operator, String... clauses) {
        JSONArray array = new JSONArray();
        for (String clause : clauses) {
            // Null clauses are skipped, so optional conditions can be passed as null.
            if (clause == null) {
                continue;
            }
            try {
                // Each clause is parsed back into an object so the result nests real JSON rather
                // than quoted strings. A clause that cannot be parsed is logged and dropped, so
                // the array can hold fewer entries than were passed.
                array.put(new JSONObject(clause));
            } catch (JSONException e) {
                Log.w(TAG, "not a where clause: " + clause);
            }
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put(operator, array);
        } catch (JSONException e) {
            Log.w(TAG, "combine", e);
        }
        // With no usable clauses the result is {"and":[]} or {"or":[]}.
        return obj.toString();
    }
}
