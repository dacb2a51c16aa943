/*
 * Keeps the service hall's recently used modules as a short list in FinalDb. addRecentlyService
 * deletes any earlier copy, saves the module as the newest row and trims the oldest rows past the
 * limit. getRecentlyList returns the rows in reverse of findAll's order, so the most recent comes
 * first. Database errors are logged and leave the list as it was, or return an empty list.
 */
package com.zenbefen.android.factory.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.ModuleBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * The service hall's "recently used" modules, kept as ModuleBean rows in the FinalDb.
 */
public class Apps13ModuleUtil {

    /** How many recently used modules are kept. */
    private static final int MAX_RECENTLY = 4;

    /** Puts the module first in the recently used list (once), dropping the oldest beyond the limit. */
    public static void addRecentlyService(FinalDb fdb, ModuleBean bean) {
        // A module without module_id is never stored, because module_id is the key used for
        // removing duplicates and trimming.
        if (fdb == null || bean == null || TextUtils.isEmpty(bean.getModule_id())) {
            return;
        }
        try {
            // Removing every earlier row for the module before saving means it is stored only
            // once, and as the newest row.
            fdb.deleteByWhere(ModuleBean.class, "module_id=?", new String[]{bean.getModule_id()});
            if (!TextUtils.isEmpty(bean.getId())) {
                fdb.deleteByWhere(ModuleBean.class, "id=?", new String[]{bean.getId()});
            }
            // Saved only after the deletes, so the trimming below cannot remove it.
            fdb.save(bean);
            List<ModuleBean> all = fdb.findAll(ModuleBean.class);
            // The count size - 4 is how many of the first rows are removed. For example, with 6
            // rows, rows 0 and 1 go. With 4 or fewer rows the bound is 0 or less and nothing is
            // removed.
            for (int i = 0; all != null && i < all.size() - MAX_RECENTLY; i++) {
                fdb.deleteByWhere(ModuleBean.class, "module_id=?", new String[]{all.get(i).getModule_id()});
            }
        } catch (Exception e) {
            Log.w("Apps13ModuleUtil", "addRecentlyService", e);
        }
    }

    /** Recently used modules, the last used first. */
    public static List<ModuleBean> getRecentlyList(FinalDb fdb) {
        List<ModuleBean> list = new ArrayList<>();
        if (fdb == null) {
            return list;
        }
        try {
            List<ModuleBean> all = fdb.findAll(ModuleBean.class);
            if (all != null) {
                // Walks findAll's result backwards, so the row saved last comes first.
                for (int i = all.size() - 1; i >= 0; i--) {
                    list.add(all.get(i));
                }
            }
        } catch (Exception e) {
            Log.w("Apps13ModuleUtil", "getRecentlyList", e);
        }
        return list;
    }
}
