/*
 * Keeps one local praise row per content id and module in the FinalDb table of DBPraiseBean, and
 * forwards each praise to the cloud statistics as a praise event. onPraiseAction deletes any
 * existing row before saving the new one, so checkPraise and isPraise only ever see the latest
 * record. Database failures are logged and swallowed. The statistics event is sent even when the
 * local save is skipped or fails.
 */
package com.zenbefen.android.factory.util.praise;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * Praises counted by the cloud statistics: kept locally as DBPraiseBean rows (so the praised state
 * and count show before the server has counted them) and sent as "praise" events.
 */
public class CommomLocalPraiseUtil {

    public static boolean isPraise(FinalDb fdb, String id, String module_id) {
        return checkPraise(fdb, id, module_id) != null;
    }

    /** The local praise of the content, or null. */
    public static DBPraiseBean checkPraise(FinalDb fdb, String id, String module_id) {
        // A null database or an empty id means no praise, and no query is run.
        if (fdb == null || TextUtils.isEmpty(id)) {
            return null;
        }
        try {
            List<DBPraiseBean> list = fdb.findAllByWhere(DBPraiseBean.class,
                    "content_id=? and module_id=?", new String[]{id, nonNull(module_id)});
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            Log.w("CommomLocalPraiseUtil", "checkPraise", e);
            return null;
        }
    }

    /** Records the praise (content id, module, new count) and sends the praise event. */
    public static void onPraiseAction(Context context, FinalDb fdb, CloudStatisticsShareBean bean) {
        if (bean == null) {
            return;
        }
        // The bean's id is used first; content_id is the fallback when id is empty.
        String id = TextUtils.isEmpty(bean.getId()) ? bean.getContent_id() : bean.getId();
        if (fdb != null && !TextUtils.isEmpty(id)) {
            try {
                // Deleting before saving keeps a single row per content and module, holding the
                // newest count and time.
                fdb.deleteByWhere(DBPraiseBean.class,
                        "content_id=? and module_id=?", new String[]{id, nonNull(bean.getModule_id())});
                DBPraiseBean praise = new DBPraiseBean();
                praise.setContent_id(id);
                praise.setModule_id(nonNull(bean.getModule_id()));
                praise.setPraiseNum(bean.getPraise_num());
                // Save time is epoch milliseconds stored as text.
                praise.setSave_time(String.valueOf(System.currentTimeMillis()));
                fdb.save(praise);
            } catch (Exception e) {
                Log.w("CommomLocalPraiseUtil", "onPraiseAction", e);
            }
        }
        // Runs whatever happened with the database, including when fdb is null or no id is known.
        CloudStatisticsUtil.sendContent(context, bean, String.valueOf(CloudEvent.praise));
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
