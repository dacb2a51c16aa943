/*
 * Runs two hotline requests through DataRequestUtil and acts in the callbacks. One copies module
 * settings into static fields of HotLineConstants for other screens to read. The other deletes a
 * post or a comment and notifies listeners through EventUtil. Both are asynchronous, so their
 * effects appear only once the answer arrives.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.constants.HotLineApi;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Requests of the hotline module shared by its screens.
 */
public class HotLineRequestUtil {

    /**
     * Loads the module settings ("ghl_configSet") into HotLineConstants: is_open_sms,
     * share_notice, manager_client_reply, can_delete_my_post, can_delete_my_comment; then posts
     * is_open_sms (event "is_open_sms").
     */
    public static void getBaseConfig(final Context context, Map<String, String> api_data) {
        String url = ConfigureUtils.getUrl(api_data, HotLineApi.GHL_CONFIGSET);
        // Only a success callback is given, so when the request fails nothing below runs and the
        // constants keep their earlier values.
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    String s = result == null ? "" : result.trim();
                    // The answer may be an array, where only the first object counts, or a single
                    // object; a non-object first entry leaves the settings untouched.
                    JSONObject obj = s.startsWith("[") ? new JSONArray(s).optJSONObject(0) : new JSONObject(s);
                    if (obj == null) {
                        return;
                    }
                    // A key missing from the answer overwrites the stored value with an empty
                    // string.
                    HotLineConstants.IS_OPEN_SMS = obj.optString("is_open_sms");
                    HotLineConstants.SHARE_NOTICE = obj.optString("share_notice");
                    HotLineConstants.MANAGERCLIENTREPLY = obj.optString("manager_client_reply");
                    HotLineConstants.CAN_DELETE_MY_POST = obj.optString("can_delete_my_post");
                    HotLineConstants.CAN_DELETE_MY_COMMENT = obj.optString("can_delete_my_comment");
                    // Posted after every field is set, so a listener handling the event reads all
                    // of them already updated.
                    EventUtil.getInstance().post("is_open_sms", "is_open_sms", HotLineConstants.IS_OPEN_SMS);
                } catch (Exception e) {
                    Log.w("HotLineRequestUtil", "getBaseConfig", e);
                }
            }
        }, null);
    }

    /**
     * Deletes a comment (isPosition 1) or the post itself (2). On success the hotline pages reload
     * (event "EVENTBUS_ACTION_SUCCESS_REFRESH"), and a deleted post's page closes.
     */
    public static void detelePostAction(final Context context, Map<String, String> api_data, String id,
                                        final int isPosition) {
        // An empty id sends no request and shows no message.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Only 2 selects post deletion; any other value, not just 1, deletes a comment.
        String key = isPosition == 2 ? HotLineApi.GHL_POST_DELETE : HotLineApi.GHL_POST_DELETE_COMMENT;
        // The id is appended as a query parameter to the configured URL.
        String url = ConfigureUtils.getUrl(api_data, key) + "&id=" + id;
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An answer that ValidateHelper.isHogeValidData rejects stops here, with no
                // success message and no refresh.
                if (!ValidateHelper.isHogeValidData(context, result)) {
                    return;
                }
                CustomToast.showToast(context, "删除成功", 0);
                EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH", null);
                // Only a deleted post closes its screen, and only when the context is an Activity;
                // deleting a comment keeps the page open.
                if (isPosition == 2 && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request shows the failure message and posts no refresh event.
                CustomToast.showToast(context, "删除失败", 0);
            }
        });
    }
}
