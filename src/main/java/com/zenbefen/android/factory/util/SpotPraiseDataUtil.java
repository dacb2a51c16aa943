/*
 * Stores praises in the local FinalDb and looks them up. saveSupportDate first calls
 * getSupportDate and inserts a SpotPraiseBean only when no matching row exists, so each item and
 * user is stored once per sign.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * The praises given in lives on this device (threads, comments, audios), kept as SpotPraiseBean
 * rows (sign, postId, userId, savetime) in the FinalDb.
 */
public class SpotPraiseDataUtil {

    /**
     * Returns an empty list, never null, when the db is null, id or userId is empty, or the query
     * throws. An empty sign drops the sign condition and matches praises under every sign.
     */
    public static ArrayList<SpotPraiseBean> getSupportDate(FinalDb fdb, String sign, String id, String userId) {
        ArrayList<SpotPraiseBean> list = new ArrayList<>();
        if (fdb == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(userId)) {
            return list;
        }
        try {
            List<SpotPraiseBean> found = TextUtils.isEmpty(sign)
                    ? fdb.findAllByWhere(SpotPraiseBean.class, "postId=? and userId=?", new String[]{id, userId})
                    : fdb.findAllByWhere(SpotPraiseBean.class, "postId=? and userId=? and sign=?",
                    new String[]{id, userId, sign});
            if (found != null) {
                list.addAll(found);
            }
        } catch (Exception e) {
            Log.w("SpotPraiseDataUtil", "getSupportDate", e);
        }
        return list;
    }

    /** Records a praise (once per sign, item and user). */
    public static void saveSupportDate(FinalDb fdb, String sign, String id, String userId) {
        // With an empty sign the duplicate check spans all signs, so an earlier praise under any
        // sign blocks the save.
        if (fdb == null || TextUtils.isEmpty(id) || !getSupportDate(fdb, sign, id, userId).isEmpty()) {
            return;
        }
        SpotPraiseBean bean = new SpotPraiseBean();
        bean.setSign(sign);
        bean.setPostId(id);
        bean.setUserId(userId);
        // savetime is the current time in milliseconds as text; the token is whatever Variable
        // holds at save time.
        bean.setSavetime(String.valueOf(System.currentTimeMillis()));
        bean.setAccess_token(Variable.SETTING_USER_TOKEN);
        fdb.save(bean);
    }
}
