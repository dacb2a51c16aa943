/*
 * Sorts a subscription server answer into its data, the REPEAT marker or the FAILURE marker, so
 * callers compare with the constants instead of reading error codes.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the subscription (harvest) server's envelope: error_code, error_message, data.
 */
public class ModHarvestJsonUtil {

    private static final String TAG = "ModHarvestJsonUtil";

    /** Returned when the server reports a repeated operation (error_code 10007). */
    public static final String REPEAT = "repeat";
    /** Returned for an empty or unreadable answer or any other non-zero error_code. */
    public static final String FAILURE = "failure";

    /**
     * The "data" of a successful answer (error_code 0; may be ""), "repeat" for error_code 10007,
     * otherwise "failure" after the server's error_message has been shown.
     */
    public static String isValidateData(Context context, String response) {
        // Null or empty answers fail at once without showing anything.
        if (TextUtils.isEmpty(response)) {
            return FAILURE;
        }
        try {
            JSONObject object = new JSONObject(response);
            // The repeat code is checked before ValidateHelper runs, so this method returns REPEAT
            // without showing any message.
            if ("10007".equals(object.optString("error_code"))) {
                return REPEAT;
            }
        } catch (JSONException e) {
            // Text that is not a JSON object, including a top-level array, fails here before any
            // message is shown.
            Log.w(TAG, "not a JSON object: " + response);
            return FAILURE;
        }
        // All other codes are left to ValidateHelper; its null becomes FAILURE, while "" is real
        // empty data that callers must tell apart from FAILURE.
        String data = ValidateHelper.getValidDataStyle3(context, response, null, true);
        return data == null ? FAILURE : data;
    }
}
