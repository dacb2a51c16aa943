/*
 * Stores and looks up local records of which post a user has liked, using the `LikeBean` table in
 * `FinalDb`. A record is written with the user id, post id, bundle sign, current token and save
 * time. Lookup and delete match on both user id and post id.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

public class LikeDbUtil {

    /**
     * Stores the current time in milliseconds as a string and the current global token with the
     * record. There is no duplicate check, so repeated calls add repeated rows.
     */
    public static void saveSupportDate(FinalDb finalDb, String bundle, String id, String userBeanId) {
        LikeBean data = new LikeBean();
        data.setSavetime(System.currentTimeMillis() + "");
        data.setSign(bundle);
        data.setUserId(userBeanId);
        data.setPostId(id);
        data.setAccess_token(Variable.SETTING_USER_TOKEN);
        finalDb.save(data);
    }

    public static ArrayList<LikeBean> getFooterLikeDate(FinalDb finalDb, String userBeanId, String id) {
        // A user id of "0" is treated like no user, so the lookup returns null; null is also
        // returned when the query fails.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(userBeanId) || userBeanId.equals("0")) {
            return null;
        }
        ArrayList<LikeBean> list = new ArrayList<LikeBean>();
        try {
            // Both values have single quotes doubled before being quoted into the `where` clause.
            list.addAll(finalDb.findAllByWhere(LikeBean.class, "userId=" + "'" + userBeanId.replace("'", "''") + "'" + " and " + "postId=" + "'" + id.replace("'", "''") + "'"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return list;

    }

    /**
     * Uses the same guards and quoting as the lookup, and deletes every row for that user and post
     * pair.
     */
    public static void deleteLikeDate(FinalDb finalDb, String userBeanId, String id) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(userBeanId) || userBeanId.equals("0")) {
            return;
        }
        try {
            finalDb.deleteByWhere(LikeBean.class, "userId=" + "'" + userBeanId.replace("'", "''") + "'" + " and " + "postId=" + "'" + id.replace("'", "''") + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
