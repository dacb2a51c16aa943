/*
 * Looks up local praise rows for an item. The two public methods choose the user key, either the
 * logged-in userId or an anonymous id, and share find for the query. Null means the lookup could
 * not be made, while an empty list means it ran and found nothing.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.SupportBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * The praises ("supports") given to comments on this device, kept as SupportBean rows (sign,
 * postId, userId) in the FinalDb.
 */
public class SupportUtil {

    /** Praises of the logged-in member for the item; null when nothing can be looked up. */
    public static ArrayList<SupportBean> getSupportDate(FinalDb fdb, String sign, String id, String userId) {
        // An empty userId or "0" counts as not logged in and gives null.
        if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
            return null;
        }
        return find(fdb, sign, id, userId);
    }

    /** Praises given without login, under the device's anonymous id. */
    public static ArrayList<SupportBean> getUnLoginSupportDate(FinalDb fdb, String sign, String id,
                                                               String anonymousId) {
        if (TextUtils.isEmpty(anonymousId)) {
            return null;
        }
        return find(fdb, sign, id, anonymousId);
    }

    private static ArrayList<SupportBean> find(FinalDb fdb, String sign, String id, String userId) {
        // A null db or an empty id gives null; an empty sign drops the sign condition.
        if (fdb == null || TextUtils.isEmpty(id)) {
            return null;
        }
        ArrayList<SupportBean> list = new ArrayList<>();
        try {
            List<SupportBean> found = TextUtils.isEmpty(sign)
                    ? fdb.findAllByWhere(SupportBean.class, "userId=? and postId=?", new String[]{userId, id})
                    : fdb.findAllByWhere(SupportBean.class, "userId=? and postId=? and sign=?",
                    new String[]{userId, id, sign});
            if (found != null) {
                list.addAll(found);
            }
        } catch (Exception e) {
            Log.w("SupportUtil", "find", e);
            // A failing query also gives null rather than an empty list.
            return null;
        }
        return list;
    }
}
