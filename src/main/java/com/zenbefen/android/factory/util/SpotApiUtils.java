/*
 * Loads the app's gift currency type once into SharedPreferences, then answers balance reads and
 * cost deductions from the member fields in Variable. getCurrenyType returns credit until
 * initCurrenyType has stored a type. updateCostByType changes only the in-memory balance and makes
 * no request.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.constants.CompLoginConstant;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The currency gifts in lives are paid with: which one the app uses ("gold" or "credit") and the
 * member's balance of it.
 */
public class SpotApiUtils {

    /**
     * Preference key under which the loaded type survives restarts.
     */
    private static final String KEY_CURRENCY_TYPE = "spot_currency_type";

    /** Loads the app's currency type ("userInfo/currency_type") and keeps it. */
    public static void initCurrenyType(final Context context) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/currency_type");
        // No error listener is passed, so a failed request leaves the stored type as it was.
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    String s = result == null ? "" : result.trim();
                    // Accepts an object answer or an array whose first element holds the type.
                    JSONObject obj = s.startsWith("[") ? new JSONArray(s).optJSONObject(0) : new JSONObject(s);
                    String type = obj == null ? "" : obj.optString("currency_type");
                    // An empty or missing type keeps whatever was stored before.
                    if (!TextUtils.isEmpty(type)) {
                        SharedPreferenceService.getInstance(context).put(KEY_CURRENCY_TYPE, type);
                    }
                } catch (Exception e) {
                    Log.w("SpotApiUtils", "initCurrenyType", e);
                }
            }
        }, null);
    }

    /** The kept currency type, "credit" until one was loaded. */
    public static String getCurrenyType(Context context) {
        return SharedPreferenceService.getInstance(context).get(KEY_CURRENCY_TYPE,
                CompLoginConstant.CURRENCY_TYPE.credit.name());
    }

    /** The member's balance of the currency: gold, or credit for any other type. */
    public static String getCurrenyByType(String currencyType) {
        // Any type other than gold, including null or an unknown name, reads the credit balance.
        return isGold(currencyType) ? Variable.MEMBER_GOLD : Variable.GOLD_OR_JIFEN;
    }

    /** Lowers the member's balance of the currency by what a gift cost. */
    public static void updateCostByType(String currencyType, int cost) {
        if (isGold(currencyType)) {
            // The balance is parsed, reduced and kept at 0 or above, e.g. "30" with cost 50 gives
            // "0".
            Variable.MEMBER_GOLD = String.valueOf(Math.max(0, ConvertUtils.toInt(Variable.MEMBER_GOLD) - cost));
        } else {
            Variable.GOLD_OR_JIFEN = String.valueOf(Math.max(0, ConvertUtils.toInt(Variable.GOLD_OR_JIFEN) - cost));
        }
    }

    private static boolean isGold(String currencyType) {
        // Compares with the enum constant's name, case-sensitively; TextUtils.equals accepts null.
        return TextUtils.equals(CompLoginConstant.CURRENCY_TYPE.gold.name(), currencyType);
    }
}
