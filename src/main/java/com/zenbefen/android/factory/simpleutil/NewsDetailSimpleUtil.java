/*
 * An instance holds the activity the share panel opens from; the statistics helpers are static and
 * need none. The share bundle and the statistics bean are built from the same NewsDetailBean, and
 * the bean travels inside the bundle under CloudStatisticsbean, so goShareActivity, getShareBundle
 * and toCloudBean form one path. Null text fields of the bean become empty strings in the bundle.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;

/**
 * Sharing and statistics of a detail page.
 */
public class NewsDetailSimpleUtil {

    private final Activity activity;
    private final String sign;

    public NewsDetailSimpleUtil(Activity activity, String sign) {
        this.activity = activity;
        this.sign = sign;
    }

    /**
     * Opens the share panel for the content: title, summary, link, picture and statistics bean,
     * then the values of extra (they win). isLand opens the full-screen panel of a landscape video.
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, boolean isLand, Bundle extra) {
        // A null bean opens nothing, since getShareBundle reads it without a check.
        if (bean == null) {
            return;
        }
        Bundle bundle = getShareBundle(sign, bean, id);
        if (isLand) {
            bundle.putString("from_full_video", "1");
        }
        if (extra != null) {
            // Added last, so its keys, from_full_video included, replace those set above.
            bundle.putAll(extra);
        }
        Go2Util.goShareActivity(activity, sign, bundle, null);
    }

    static Bundle getShareBundle(String sign, NewsDetailBean bean, String id) {
        Bundle bundle = new Bundle();
        // An explicit id wins; a null or empty id falls back to the bean's own id.
        bundle.putString("id", TextUtils.isEmpty(id) ? bean.getId() : id);
        bundle.putString("module", sign);
        bundle.putString("title", bean.getTitle() == null ? "" : bean.getTitle());
        // The brief goes through ShareUtils.getShareContent instead of being copied as it is.
        bundle.putString("content", ShareUtils.getShareContent(bean.getBrief()));
        bundle.putString("content_url", bean.getContent_url() == null ? "" : bean.getContent_url());
        bundle.putString("pic_url", bean.getIndexpic() == null ? "" : bean.getIndexpic());
        bundle.putSerializable("CloudStatisticsbean", toCloudBean(bean));
        return bundle;
    }

    /** The statistics description of the content. */
    public CloudStatisticsShareBean getCloudStatiticsBean(NewsDetailBean bean) {
        return toCloudBean(bean);
    }

    /**
     * Shared by getShareBundle and the public wrapper so both use one mapping; a null bean gives
     * an empty bean, never null.
     */
    static CloudStatisticsShareBean toCloudBean(NewsDetailBean bean) {
        CloudStatisticsShareBean cloud = new CloudStatisticsShareBean();
        if (bean == null) {
            return cloud;
        }
        cloud.setId(bean.getId());
        // content_id falls back to id when empty: id "12" with content_id "" reports content_id
        // "12".
        cloud.setContent_id(TextUtils.isEmpty(bean.getContent_id()) ? bean.getId() : bean.getContent_id());
        cloud.setContent_fromid(bean.getContent_fromid());
        cloud.setSite_id(bean.getSite_id());
        cloud.setTitle(bean.getTitle());
        cloud.setColumn_id(bean.getColumn_id());
        cloud.setColumn_name(bean.getColumn_name());
        cloud.setBundle_id(bean.getBundle_id());
        cloud.setModule_id(bean.getModule_id());
        cloud.setPublish_time(bean.getPublish_time());
        cloud.setRid(bean.getRid());
        cloud.setTrsThirdId(bean.getTrsThirdId());
        // The bean's content_url is also what the statistics bean records as share link.
        cloud.setShareUrl(bean.getContent_url());
        return cloud;
    }

    /** Reports a user-behaviour event (e.g. "sw_clicknews") on the content. */
    public static void sendStatisticsEventToYichun(NewsDetailBean bean, String event, String action) {
        // A null bean reports nothing.
        if (bean == null) {
            return;
        }
        // The timestamp is in whole seconds; user id, device token and app version are read from
        // Variable at the time of the call.
        HGLNewsReport.sendNewsReportByPlat("YiChun_statistics", NewsReportExtraUtil.getNewYiChunUserInfoParams(
                event, System.currentTimeMillis() / 1000 + "", Variable.SETTING_USER_ID, Variable.DEVICE_TOKEN,
                Variable.APP_VERSION_NAME, action, bean.getId(), bean.getTitle(), bean.getColumn_id(),
                bean.getColumn_name(), bean.getContent_url()));
    }
}
