/*
 * Stores search keywords in FinalDb as a capped, de-duplicated list. saveSearchHistory trims the
 * keyword, deletes any earlier copy, saves it as the newest row and removes the oldest rows past
 * ten. GetAllSearchHistory returns findAll's rows reversed, so the newest comes first.
 * deleteSearchHistory removes every row with exactly that keyword.
 */
package com.zenbefen.android.factory.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * Search history: the searched keywords as SearchHistoryBean rows in the FinalDb, newest first.
 */
public class ModSearchHistoryUtil {

    /** How many keywords are kept. */
    private static final int MAX_HISTORY = 10;

    public static List<SearchHistoryBean> GetAllSearchHistory(FinalDb fdb) {
        List<SearchHistoryBean> list = new ArrayList<>();
        if (fdb == null) {
            return list;
        }
        try {
            List<SearchHistoryBean> all = fdb.findAll(SearchHistoryBean.class);
            if (all != null) {
                // The list is reversed so the keyword saved last is first. A database error gives
                // an empty list, or however much was copied before it.
                for (int i = all.size() - 1; i >= 0; i--) {
                    list.add(all.get(i));
                }
            }
        } catch (Exception e) {
            Log.w("ModSearchHistoryUtil", "GetAllSearchHistory", e);
        }
        return list;
    }

    /** Moves the keyword to the front (once), dropping the oldest beyond the limit. */
    public static void saveSearchHistory(FinalDb fdb, String keyword) {
        // Null, empty or whitespace-only input is not recorded.
        if (fdb == null || TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        // Trimming first means " tea " and "tea" are stored as one entry.
        String word = keyword.trim();
        // Deleting before saving moves a repeated keyword to the newest position instead of
        // storing it twice.
        deleteSearchHistory(fdb, word);
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setKeyword(word);
        fdb.save(bean);
        List<SearchHistoryBean> all = fdb.findAll(SearchHistoryBean.class);
        // For example, with 12 rows the first two keywords are deleted, along with any other rows
        // that share them.
        for (int i = 0; all != null && i < all.size() - MAX_HISTORY; i++) {
            deleteSearchHistory(fdb, all.get(i).getKeyword());
        }
    }

    public static void deleteSearchHistory(FinalDb fdb, String keyword) {
        if (fdb == null || keyword == null) {
            return;
        }
        // The keyword must match exactly and case counts, so callers must pass the stored, trimmed
        // text.
        fdb.deleteByWhere(SearchHistoryBean.class, "keyword=?", new String[]{keyword});
    }

    public static void ClearSearchHisrtory(FinalDb fdb) {
        if (fdb != null) {
            fdb.deleteByWhere(SearchHistoryBean.class, null);
        }
    }
}
