/*
 * Sends gold mall list requests through DataRequestUtil and builds the query-string tail appended
 * to their URLs. getFilterParams produces the parameters, the caller joins them to a URL, and
 * getDataFromNet sends it and reports back through GoldMallListener.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.util.HGLNet;

import java.util.Map;

/**
 * Requests and query parameters of the gold mall goods lists.
 */
public class ModGoldMallDataUtil {

    /**
     * Result callback of getDataFromNet; error receives no detail, the error text of the request
     * is not passed on.
     */
    public interface GoldMallListener {
        void success(String result);

        void error();
    }

    public static void getDataFromNet(Context context, String url, final GoldMallListener listener) {
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // A null listener is allowed: the request still runs and its result is discarded.
                if (listener != null) {
                    listener.success(result);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.error();
                }
            }
        });
    }

    /** Query string (starting with "&") for a goods list under nodeId with the search key. */
    public static String getFilterParams(String nodeId, String searchKey) {
        return getFilterParams(nodeId, searchKey, null);
    }

    /** As above, plus the filters (name to value, e.g. option ids "3,7", start_time). */
    public static String getFilterParams(String nodeId, String searchKey, Map<String, String> filters) {
        // Each pair starts with '&' so the result can follow a URL that already has a query; with
        // nothing set it is "". E.g. nodeId "12" and key "a b" give "&node_id=12&key=a%20b".
        StringBuilder params = new StringBuilder();
        if (!TextUtils.isEmpty(nodeId)) {
            params.append("&node_id=").append(Uri.encode(nodeId));
        }
        if (!TextUtils.isEmpty(searchKey)) {
            params.append("&key=").append(Uri.encode(searchKey));
        }
        if (filters != null) {
            for (Map.Entry<String, String> entry : filters.entrySet()) {
                // Pairs with an empty name or value are left out; their order is the map's
                // iteration order.
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    params.append('&').append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
                }
            }
        }
        return params.toString();
    }
}
