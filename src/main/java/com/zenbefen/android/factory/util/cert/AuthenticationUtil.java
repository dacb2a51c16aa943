/*
 * Reads a server answer, takes its first JSON object, and opens the member-centre verification
 * page when that object asks for it. After a refused post the error code decides, and after login
 * the need_authentication flag decides. Both entry points share firstObject and open.
 */
package com.zenbefen.android.factory.util.cert;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.util.Go2Util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Real-name (identity) verification: sends the member to the verification page when the server
 * asks for it.
 */
public class AuthenticationUtil {

    /** Error code of an answer refused because the member is not verified yet. */
    public static final String NEED_AUTHENTICATION = "NEED_AUTHENTICATION";

    private static final String SIGN = "userInfo";
    private static final String PAGE = "ModUserCenterAuthentication";

    /** After a refused post (comment, upload, ...): opens the verification page when that was why. */
    public static void goAuthentication(Context context, String response) {
        JSONObject obj = firstObject(response);
        if (obj != null && TextUtils.equals(NEED_AUTHENTICATION, obj.optString("ErrorCode"))) {
            open(context);
        }
    }

    /** After login: opens the verification page when the login answer says it is needed. */
    public static void goLoginAuthentication(Context context, String loginData) {
        JSONObject obj = firstObject(loginData);
        // Only the exact text "1" counts, and optString gives "" when the key is missing.
        if (obj != null && TextUtils.equals("1", obj.optString("need_authentication"))) {
            open(context);
        }
    }

    private static void open(Context context) {
        // The target is joined from the SIGN and PAGE constants, and no extra data is passed with
        // it.
        Go2Util.goTo(context, Go2Util.join(SIGN, PAGE, null), "", "", null);
    }

    private static JSONObject firstObject(String json) {
        try {
            String s = json == null ? "" : json.trim();
            // An array answer is read by its first element, so an empty array gives null and no
            // page opens.
            if (s.startsWith("[")) {
                return new JSONArray(s).optJSONObject(0);
            }
            // Text that is neither an array nor an object, including null or empty input, gives
            // null without being parsed.
            return s.startsWith("{") ? new JSONObject(s) : null;
        } catch (Exception e) {
            Log.w("AuthenticationUtil", "not JSON: " + json);
            return null;
        }
    }
}
