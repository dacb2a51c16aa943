/*
 * Records and looks up which content ids were opened in each module, as DBReadedBean rows in the
 * FinalDb. saveReaded calls isReaded first, so one module and id pair is stored only once.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.DBReadedBean;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * Read marks of list items (shown greyed once opened), kept as DBReadedBean rows in the FinalDb.
 */
public class ReadedUtil {

    public static void saveReaded(FinalDb fdb, String module_id, String id) {
        // An empty id or missing database means there is nothing to mark.
        if (fdb == null || TextUtils.isEmpty(id) || isReaded(fdb, module_id, id)) {
            return;
        }
        DBReadedBean bean = new DBReadedBean();
        bean.setModule_id(module_id);
        bean.setContent_id(id);
        // The save time is stored as epoch milliseconds in text form.
        bean.setSave_time(String.valueOf(System.currentTimeMillis()));
        try {
            // Save errors are only logged, so the mark may be missing without notice.
            fdb.save(bean);
        } catch (Exception e) {
            Log.w("ReadedUtil", "saveReaded", e);
        }
    }

    public static boolean isReaded(FinalDb fdb, String module_id, String id) {
        if (fdb == null || TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            // Values are bound through the ? placeholders in module_id, content_id order.
            List<DBReadedBean> list = fdb.findAllByWhere(DBReadedBean.class,
                    "module_id=? and content_id=?", new String[]{nonNull(module_id), id});
            return list != null && !list.isEmpty();
        } catch (Exception e) {
            Log.w("ReadedUtil", "isReaded", e);
            // A failed query counts as not read.
            return false;
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
