/*
 * Builds the share panel's Bundle for a news item from its NewsDetailBean and hands it to Go2Util,
 * so list screens can share without opening the detail page. The constructor captures the context
 * and night mode once, and each goShareActivity call combines them with its own arguments.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.utils.ShareUtils;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * Actions on a news item outside its detail page (e.g. sharing from a list).
 */
public class NewsDetailUtil {

    private final Context context;
    private final FinalDb fdb;
    private final Map<String, String> module_data;
    private final boolean isNightMode;

    public NewsDetailUtil(Context context, FinalDb fdb, Map<String, String> module_data, boolean isNightMode) {
        this.context = context;
        this.fdb = fdb;
        this.module_data = module_data;
        this.isNightMode = isNightMode;
    }

    /**
     * Opens the share panel for the news with its collect function (label by isFavor) and the
     * outlink the item opens by.
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, String outlink, boolean isFavor,
                                boolean isLand) {
        // Without a bean there is nothing to share, so no panel opens.
        if (bean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // An explicit id wins; an empty or null one falls back to the bean's own id.
        bundle.putString("id", TextUtils.isEmpty(id) ? bean.getId() : id);
        bundle.putString("module", sign);
        // Null texts become "" so each key is always set with a string.
        bundle.putString("title", bean.getTitle() == null ? "" : bean.getTitle());
        bundle.putString("content", ShareUtils.getShareContent(bean.getBrief()));
        bundle.putString("content_url", bean.getContent_url() == null ? "" : bean.getContent_url());
        bundle.putString("pic_url", bean.getIndexpic() == null ? "" : bean.getIndexpic());
        bundle.putString("outlink", outlink == null ? "" : outlink);
        bundle.putString("show_other_menu", "1");
        // Flags go as the strings "1" and "0", not booleans; "1" here means the item is already
        // collected.
        bundle.putString("share_collect_state", isFavor ? "1" : "0");
        bundle.putBoolean("is_night_mode", isNightMode);
        bundle.putSerializable("CloudStatisticsbean",
                new NewsDetailSimpleUtil(null, sign).getCloudStatiticsBean(bean));
        if (isLand) {
            // The extra is only added when isLand is true; otherwise the key is absent.
            bundle.putString("from_full_video", "1");
        }
        Go2Util.goShareActivity(context, sign, bundle, null);
    }
}
