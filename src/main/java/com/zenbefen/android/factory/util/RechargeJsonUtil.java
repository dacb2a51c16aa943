/*
 * Checks recharge answers with ValidateHelper and turns the package list into PlusRechargeBean
 * objects; both readers give an empty value rather than null on bad input.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.factory.bean.PlusRechargeBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the recharge screen's answers.
 */
public class RechargeJsonUtil {

    /** The answer itself when it is valid data (no error), "" otherwise. */
    public static String getValidateData(Context context, String json) {
        // The whole answer is returned, not a data part, so callers still parse it; "" means the
        // check failed.
        return ValidateHelper.isHogeValidData(context, json, false) ? json : "";
    }

    /** Recharge packages: id, value (amount of currency) and cost (price). */
    public static ArrayList<PlusRechargeBean> getPackageList(String json) {
        ArrayList<PlusRechargeBean> list = new ArrayList<>();
        try {
            String s = json == null ? "" : json.trim();
            // Accepts a bare array or an object whose package key holds one; e.g.
            // {"package":[{"id":"1","value":"100","cost":"10"}]} gives a single bean.
            JSONArray array = s.startsWith("[") ? new JSONArray(s) : new JSONObject(s).optJSONArray("package");
            // An object without a package array gives an empty list.
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                PlusRechargeBean bean = new PlusRechargeBean();
                bean.setId(obj.optString("id"));
                bean.setValue(obj.optString("value"));
                bean.setCost(obj.optString("cost"));
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w("RechargeJsonUtil", "getPackageList", e);
        }
        return list;
    }
}
