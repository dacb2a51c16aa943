/*
 * Provides static helpers for live interaction screens. One part reads and deletes locally stored
 * interaction messages keyed by `content_id` through `FinalDb`. The other part drives cloud
 * statistics for a live channel. `getCloudShareBean` builds the statistics bean from the channel.
 * `onLiveStatisticsAction` reports the click and starts periodic online reporting.
 * `sendStatisticsLiveDisconnet` reports the watched duration when the connection ends.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.CompLiveInteractionDbBean;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import net.tsz.afinal.db.FinalDb;

/**
 * 互动工具类（数据库、长链接相关）
 */
public class InteractionDbUtil {

    /**
     * 根据 content_id查找msg
     */
    public static ArrayList<CompLiveInteractionDbBean> getDataById(FinalDb finalDb, String content_id) {
        // Returns null, not an empty list, for a missing id, a missing database or a failed query;
        // a query with no matches returns an empty list.
        if (TextUtils.isEmpty(content_id) || finalDb == null) {
            return null;
        }
        ArrayList<CompLiveInteractionDbBean> list = new ArrayList<CompLiveInteractionDbBean>();
        try {
            // Single quotes are doubled before quoting the value, so an id like a'b becomes the
            // clause `content_id='a''b'`.
            list.addAll(finalDb.findAllByWhere(CompLiveInteractionDbBean.class, "content_id=" + "'" + content_id.replace("'", "''") + "'"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;

    }

    /**
     * 根据 content_id删除msg
     */
    public static void deleteById(FinalDb finalDb, String content_id) {
        if (TextUtils.isEmpty(content_id) || finalDb == null) {
            return;
        }
        try {
            String where = "content_id=" + "'" + content_id.replace("'", "''") + "'";
            ArrayList<CompLiveInteractionDbBean> list = new ArrayList<CompLiveInteractionDbBean>();
            // Queries first and issues the delete only when at least one matching row exists;
            // errors are printed and the method returns normally.
            list.addAll(finalDb.findAllByWhere(CompLiveInteractionDbBean.class, where));
            if (list.size() > 0) {
                finalDb.deleteByWhere(CompLiveInteractionDbBean.class, where);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 频道数据统计  进入页面及分时时长统计
     */
    public static ScheduledExecutorService onLiveStatisticsAction(Context context, CloudStatisticsShareBean dataBean) {
        // Sends the click event and returns the scheduler that keeps uploading online time, so the
        // caller can shut it down later. A null bean sends nothing and returns null.
        if (dataBean != null) {
            CloudStatisticsUtil.sendLiveContent(context, dataBean, String.valueOf(StatsEventType.click));// 上传点击
            return CloudStatisticsUtil.sendLiveOnlineContent(context, dataBean);// 定时上传分时时长(在线人数)
        }
        return null;
    }

    public static void sendStatisticsLiveDisconnet(Context context, CloudStatisticsShareBean dataBean, long disConnentTime) {
        if (dataBean != null) {
            // Converts the disconnect time from milliseconds to whole seconds, so 65500 becomes
            // "65". This overwrites `data_num` on the bean before the duration event is sent.
            dataBean.setData_num(ConvertUtils.toString(Long.valueOf(disConnentTime / 1000)));
            CloudStatisticsUtil.sendLiveContent(context, dataBean, String.valueOf(StatsEventType.duration));// 上传时长
            CloudStatisticsUtil.sendLiveOnDisContent(context, dataBean);
        }
    }

    /**
     * @param liveInfoBean 正在直播的频道
     */
    public static CloudStatisticsShareBean getCloudShareBean(ComLiveInteractiveChannelBean liveInfoBean) {
        // Returns null for a null channel; otherwise the channel id fills both `id` and
        // `content_id`, and the bundle and sign are both "live".
        CloudStatisticsShareBean dataBean = null;
        if (liveInfoBean != null) {
            dataBean = new CloudStatisticsShareBean();
            dataBean.setId(liveInfoBean.getId());
            dataBean.setBundle_id("live");
            dataBean.setContent_id(liveInfoBean.getId());
            dataBean.setTitle(liveInfoBean.getName());
            dataBean.setStsatis_sign("live");
            dataBean.setContent_type(String.valueOf(StatsContentType.live));
            dataBean.setShareUrl(liveInfoBean.getContent_url());
            dataBean.setTrsThirdId(liveInfoBean.getTrsThirdId());
        }
        return dataBean;
    }
}
