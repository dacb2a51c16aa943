/*
 * Parses mixed-list news pages, ads and server tips, and reports news clicks to the cloud
 * statistics. getNewsList keeps its paging state in static fields, so the caller reads getLoadedId
 * and getLoadedCount right after the call, before any other parse, and passes the id list back
 * with the next page. The state is shared by the whole process, so only one list can rely on it at
 * a time.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.statistics.bean.StatsEventType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.db.FinalDb;

/**
 * Parses the news lists of the mixed list. Items are read like the short-video list items
 * (ShortVideoJsonUtil.getVideoBeanList). Paging state of the last parse (the ids loaded so far and
 * how many items the page added) is kept for the caller to hand back with the next page.
 */
public class NewsJsonUtil {

    private static final String TAG = "NewsJsonUtil";

    /**
     * Comma-separated ids of the last parse; "" until the first one.
     */
    private static String loadedId = "";
    /**
     * Items added by the last parse, -1 when its page was empty; 0 before any parse.
     */
    private static int loadedCount;

    /**
     * The page's news, without items whose id was already loaded (loadedId: the ids loaded so
     * far, comma separated; "" on a first page). Afterwards getLoadedId holds the ids including
     * this page, and getLoadedCount how many items this page added, -1 when the page had none.
     *
     * @param offset number of items the list held before this page
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<NewsBean> getNewsList(FinalDb fdb, String json, int offset, String loadedId) {
        ArrayList<NewsBean> list = new ArrayList<>();
        Set<String> loaded = new HashSet<>();
        // A first page (offset 0) ignores the given ids, so a refresh starts de-duplication anew.
        if (offset > 0 && !TextUtils.isEmpty(loadedId)) {
            loaded.addAll(Arrays.asList(loadedId.split(",")));
        }
        // On later pages the id string continues the old one: loadedId "1,2" with page ids 2 and 3
        // gives "1,2,3" and a single new item.
        StringBuilder ids = new StringBuilder(offset > 0 && loadedId != null ? loadedId : "");
        ArrayList page = ShortVideoJsonUtil.getVideoBeanList(json);
        for (Object item : page) {
            // Entries that are not NewsBean are skipped but still make the page non-empty for
            // loadedCount.
            if (!(item instanceof NewsBean)) {
                continue;
            }
            NewsBean bean = (NewsBean) item;
            // Set.add returns false for an id already seen, which also drops repeats within the
            // same page; items without an id are always kept.
            if (!TextUtils.isEmpty(bean.getId()) && !loaded.add(bean.getId())) {
                continue;
            }
            list.add(bean);
            // Id-less items stay in the list but add nothing to the id string.
            if (!TextUtils.isEmpty(bean.getId())) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(bean.getId());
            }
        }
        NewsJsonUtil.loadedId = ids.toString();
        // -1 tells an empty page apart from a page whose items were all repeats, which gives 0.
        NewsJsonUtil.loadedCount = page.isEmpty() ? -1 : list.size();
        return list;
    }

    public static String getLoadedId() {
        return loadedId;
    }

    public static int getLoadedCount() {
        return loadedCount;
    }

    /**
     * Ads to mix into the list: each one a news item marked as ad, with its list position
     * ("position"), id, tracking URLs and display time.
     */
    public static List<NewsBean> getNewsAdBean(String json) {
        List<NewsBean> list = new ArrayList<>();
        try {
            String s = json == null ? "" : json.trim();
            // A single object is wrapped so both answer shapes run through one loop; null or blank
            // input throws here and yields an empty list.
            JSONArray array = s.startsWith("[") ? new JSONArray(s) : new JSONArray().put(new JSONObject(s));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                NewsBean bean = new NewsBean();
                bean.setAd(true);
                bean.setId(obj.optString("id"));
                // ad_id falls back to id when its key is missing.
                bean.setAd_id(obj.optString("ad_id", obj.optString("id")));
                bean.setTitle(obj.optString("title"));
                bean.setBrief(obj.optString("brief"));
                bean.setOutlink(obj.optString("outlink"));
                bean.setCssid(obj.optString("cssid"));
                // position is the list slot the ad is to take; 0 when absent.
                bean.setAdPos(obj.optInt("position"));
                bean.setAdv_duration(obj.optString("duration"));
                bean.setImptracker(obj.optString("imptracker"));
                bean.setClktracker(obj.optString("clktracker"));
                JSONObject pic = obj.optJSONObject("indexpic");
                if (pic != null) {
                    // A ready url is used when present; otherwise host, dir, filepath and filename
                    // are joined, each missing part adding "".
                    bean.setImgUrl(pic.has("url") ? pic.optString("url") : pic.optString("host") + pic.optString("dir")
                            + pic.optString("filepath") + pic.optString("filename"));
                }
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w(TAG, "getNewsAdBean", e);
        }
        return list;
    }

    /** The tip the server attaches to a list answer ("validate_tip" of the object), or "". */
    public static String getValidatebyTip(String json) {
        try {
            String s = json == null ? "" : json.trim();
            // Only an object answer can carry the tip; an array answer or malformed JSON gives "".
            if (s.startsWith("{")) {
                return new JSONObject(s).optString("validate_tip");
            }
        } catch (Exception e) {
            Log.w(TAG, "getValidatebyTip", e);
        }
        return "";
    }

    /** Counts a click on the news item in the cloud statistics. */
    public static void onNewsStatiticsAction(Context context, NewsBean bean) {
        if (context == null || bean == null) {
            return;
        }
        // Always sent as a click event, with the site, column, bundle and module fields taken from
        // the bean as they stand.
        CloudStatisticsUtil.sendDuraContent(context, bean.getSite_id(), bean.getId(), bean.getContent_fromid(),
                bean.getTitle(), bean.getColumn_id(), bean.getColumn_name(), bean.getBundle_id(),
                String.valueOf(StatsEventType.click), "", bean.getModule_id());
    }
}
