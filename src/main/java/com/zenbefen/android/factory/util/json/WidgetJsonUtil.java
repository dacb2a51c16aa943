/*
 * Turns a JSON array text into a list of UserMessageBean objects, one for each element that is an
 * object, with fastjson mapping the element's keys onto the bean.
 */
package com.zenbefen.android.factory.util.json;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.UserMessageBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

/**
 * Parses the system message list.
 */
public class WidgetJsonUtil {

    /**
     * One bean per message, its fields mapped from the keys of the same name. The database is
     * where the read marks live (ReadedUtil, module "usermessage"); the list screen reads them.
     */
    public static ArrayList<UserMessageBean> getMessageList(FinalDb fdb, String json) throws Exception {
        ArrayList<UserMessageBean> list = new ArrayList<>();
        // Throws a JSONException when the text is not a JSON array, so the caller gets no partial
        // list in that case.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Elements that are not objects, such as numbers, strings or nulls, are skipped
            // without a log.
            if (obj == null) {
                continue;
            }
            // A bad element is logged with its index and left out, so one malformed message does
            // not lose the rest and the list can be shorter than the array.
            try {
                list.add(JSON.parseObject(obj.toString(), UserMessageBean.class));
            } catch (Exception e) {
                Log.w("WidgetJsonUtil", "message " + i, e);
            }
        }
        return list;
    }
}
