/*
 * Parses the server's ad-configuration JSON into the static fields of Variable and mirrors the
 * launch-ad part into SharedPreferenceService. parseWelcomeAd is the entry point: it first reads
 * the pull-down, DianXun and AdHub blocks, then reads the "launch" value as one ad object or as an
 * array of ads. It then persists the result and calls listener.onNext. The single-page helper and
 * the two cache-clearing helpers all write the same Variable fields, so their order decides which
 * values end up persisted. getCustomModuleList is a separate parser that delegates the "module"
 * array to JsonUtil.
 */
package com.zenbefen.android.factory.util.appdata;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.LauncherAdBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.interfaces.AdDownLoadListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every result lands in Variable's static fields or under the preference
 * keys AD_IMG, AD_TIME, AD_ISOVER, AD_BEAN, AD_BEAN_LIST and LAUNCHER_AD_BEAN_LIST.
 */
public class AppJsonUtil {
    /**
     * Appended after every image URL in the multi-page case, including the last, so two images
     * give "a.jpg;b.jpg;".
     */
    public static final String AD_IMG_SEPARATE = ";";
    private static final String TAG = "AppJsonUtil";

    /**
     * Each path through this method calls listener.onNext once when listener is non-null: the
     * early exits call it directly, and the normal path calls it after persisting. Callers can
     * therefore use the callback to move on from the launch screen whether or not an ad was
     * configured.
     */
    public static void parseWelcomeAd(String json, AdDownLoadListener listener) {
        // A null or empty payload means no ad, so both the single-page and the multi-page caches
        // are reset before continuing.
        if (TextUtils.isEmpty(json)) {
            //此时走未启用广告的分支
            clearSingleCacheData();
            clearMultipleCacheData();
            if (listener != null) {
                listener.onNext();
            }
            return;
        }
        JSONObject object;
        try {
            object = new JSONObject(json);
            //解析头部悬浮广告
            parsePullAd(object);
            // 解析点讯广告
            parseDianXunAd(object);
            // 解析Adhub广告
            parseADHubAd(object);
            // When "launch" is absent, no launch field is touched and the values already in
            // Variable are persisted below unchanged.
            if (object.has("launch")) {
                // getString returns the JSON text of the value, so the first character tells an
                // object ("{") from an array ("[").
                String launch = object.getString("launch");
                JSONObject launchObject = null;
                if (launch.startsWith("{")) {
                    try {
                        if (object.has("launch")) {
                            launchObject = object.getJSONObject("launch");
                        }
                    } catch (Exception e) {
                        launchObject = null;
                    }
                    if (launchObject == null) {
                        //此时走未启用广告的分支   单启动页（支持视频+图片）clearSingleCacheData
                        clearSingleCacheData();
                        if (listener != null) {
                            listener.onNext();
                        }
                        return;
                    }
                    // Single launch page, which supports both video and image; the result goes
                    // into Variable.adimg, Variable.adBean and related fields.
                    parseSingleAdimag(launchObject);

                } else if(launch.startsWith("[")) {
                    JSONArray array = null;
                    try {
                        if (object.has("launch")) {
                            array = object.getJSONArray("launch");
                        }
                    } catch (Exception e) {
                        array = null;
                    }
                    if (array == null) {
                        //此时走未启用广告的分支 多启动页（不支持视频+图片） clearMultipleCacheData
                        clearMultipleCacheData();
                        if (listener != null) {
                            listener.onNext();
                        }
                        return;
                    }
                    // Multi-page branch; it supports images only, unless an entry carries a video,
                    // which switches to the single-page path.
                    JSONObject object1;
                    //对象数组
                    Variable.launcherAdImageList = new ArrayList<>();
                    Variable.adBeanList = new ArrayList<>();
                    LauncherAdBean adImg;
                    StringBuilder stringBuilder = new StringBuilder();
                    // Running sum of every entry's "time"; entries with time "3" and "5" give
                    // Variable.adtime "8".
                    int adtime = 0 ;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        //给变量赋值
                        adImg = new LauncherAdBean();
                        JSONObject material_object = null;
                        try {
                            if (obj.has("material")) {
                                material_object = obj.getJSONObject("material");
                            }
                        } catch (Exception e) {
                            adImg.setAdImg("");
                        }
                        // A "material" object is joined as host + dir + filepath + filename with
                        // no separators added; otherwise "material" is taken as the whole URL
                        // string.
                        if (material_object != null) {
                            adImg.setAdImg(JsonUtil.parseJsonBykey(material_object, "host")
                                    + JsonUtil.parseJsonBykey(material_object, "dir")
                                    + JsonUtil.parseJsonBykey(material_object, "filepath")
                                    + JsonUtil.parseJsonBykey(material_object, "filename"));
                        } else {
                            adImg.setAdImg(JsonUtil.parseJsonBykey(obj, "material"));
                        }
                        adImg.setAdForce(JsonUtil.parseJsonBykey(obj, "force"));
                        if (obj != null) {
                            object1 = obj.optJSONObject("param");
                        } else {
                            object1 = null;
                        }
                        adImg.setAdTime(JsonUtil.parseJsonBykey(object1, "time"));
                        // A "time" that is not an integer makes parseInt throw, which jumps to the
                        // outer catch and clears both caches.
                        adtime += Integer.parseInt(JsonUtil.parseJsonBykey(object1, "time"));
                        adImg.setIs_over(JsonUtil.parseJsonBykey(object1, "is_over"));
                        adImg.setForceShowAdImage(JsonUtil.parseJsonBykey(object1, "forceShowAdImage"));

                        // "forceShowAdImage" is looked up in "param" first and falls back to the
                        // entry itself.
                        if (Util.isEmpty(JsonUtil.parseJsonBykey(object1, "forceShowAdImage"))) {
                            adImg.setForceShowAdImage(JsonUtil.parseJsonBykey(obj,"forceShowAdImage"));
                        }
                        CustomAdBean adBean = new CustomAdBean();
                        adBean.setAd_id(JsonUtil.parseJsonBykey(obj, "ad_id"));
                        adBean.setAd_title(JsonUtil.parseJsonBykey(obj, "title"));
                        adBean.setMtype(JsonUtil.parseJsonBykey(obj, "mtype"));
                        adBean.setM3u8(JsonUtil.parseJsonBykey(obj, "m3u8"));
                        Variable.adVideo = JsonUtil.parseJsonBykey(obj, "m3u8");
                        if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "m3u8"))&&TextUtils.equals("video",JsonUtil.parseJsonBykey(obj, "mtype"))){
                            Variable.adVideo = JsonUtil.parseJsonBykey(obj, "url");
                        }
                        // The first entry with a video stops the loop. Multi-page data, including
                        // entries already collected, is dropped, and that entry is parsed as a
                        // single page. Because clearMultipleCacheData nulls the lists, the summary
                        // block below and the list writes to preferences are skipped.
                        if(!TextUtils.isEmpty(Variable.adVideo)){
                            //支持视频，转为单启动页逻辑。 全部缓存为单启动页的数据。
                            clearMultipleCacheData();
                            parseSingleAdimag(obj);
                            break;
                        }
                        // Entries without an image URL are left out, so the lists and
                        // Variable.adimg stay aligned one-for-one.
                        if (!TextUtils.isEmpty(adImg.getAdImg())) {
                            adBean.setAd_brief(JsonUtil.parseJsonBykey(obj, "brief"));
                            adBean.setImptracker(JsonUtil.parseJsonBykey(obj, "imptracker"));
                            adBean.setClktracker(JsonUtil.parseJsonBykey(obj, "clktracker"));
                            adBean.setAd_outlink(JsonUtil.parseJsonBykey(obj, "link"));
                            adBean.setAd_publish_time(JsonUtil.parseJsonBykey(obj, "start_time"));
                            adBean.setAd_pos_id(JsonUtil.parseJsonBykey(obj, "pos_id"));
                            adBean.setAd_name(JsonUtil.parseJsonBykey(obj, "name"));
                            Variable.adBeanList.add(adBean);
                            Variable.launcherAdImageList.add(adImg);
                            stringBuilder.append(adImg.getAdImg());
                            stringBuilder.append(AD_IMG_SEPARATE);
                        }
                    }
                    // Summary values come from the first kept entry, except the time, which is the
                    // sum.
                    if (Variable.launcherAdImageList != null && Variable.launcherAdImageList.size() > 0) {
                        Variable.adimg = stringBuilder.toString();
                        Variable.is_over = Variable.launcherAdImageList.get(0).getIs_over();
                        Variable.adtime = String.valueOf(adtime);
                        Variable.forceShowAdImage = Variable.launcherAdImageList.get(0).getForceShowAdImage();
                        // Forcing the image display blanks the joined URL string, but the
                        // per-entry lists are still kept and persisted.
                        if (ConvertUtils.toBoolean(Variable.forceShowAdImage)) {
                            Variable.adimg = "";
                        }
                    }
                } else {
                    // "launch" is neither an object nor an array. getJSONObject then throws, so
                    // this usually ends with the single-page cache cleared and an early return.
                    try {
                        if (object.has("launch")) {
                            launchObject = object.getJSONObject("launch");
                        }
                    } catch (Exception e) {
                        launchObject = null;
                    }
                    if (launchObject == null) {
                        //此时走未启用广告的分支
                        clearSingleCacheData();
                        if (listener != null) {
                            listener.onNext();
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            //此时走未启用广告的分支
            clearSingleCacheData();
            clearMultipleCacheData();
            if (listener != null) {
                listener.onNext();
                return;
            }
        }
        // Persists whatever the branches above left in Variable; AD_IMG is forced to "" instead of
        // null.
        SharedPreferenceService sp = SharedPreferenceService.getInstance(BaseApplication.getInstance());
        if (Util.isEmpty(Variable.adimg)) {
            Variable.adimg = "";
        }
        sp.put("AD_IMG", Variable.adimg);
        sp.put("AD_TIME", Variable.adtime);
        sp.put("AD_ISOVER", Variable.is_over);
        // The multi-page branch does not assign Variable.adBean, so any bean already present from
        // an earlier single-page parse is written here as well.
        if (Variable.adBean != null) {
            sp.put("AD_BEAN", JsonUtil.getJsonFromObject(Variable.adBean));
        }
        if (Variable.adBeanList != null) {
            sp.put("AD_BEAN_LIST", JsonUtil.getJsonFromObject(Variable.adBeanList));
        }
        if (Variable.launcherAdImageList != null) {
            sp.put("LAUNCHER_AD_BEAN_LIST", JsonUtil.getJsonFromObject(Variable.launcherAdImageList));
        }
        if (listener != null) {
            listener.onNext();
        }
    }

    /**
     * Fills the single-page fields from one ad object; it is used for the object form of "launch"
     * and for the first video entry of the array form. It does not clear the multi-page lists
     * itself.
     */
    private static void parseSingleAdimag(JSONObject object) {

        JSONObject material_object = null;
        try {
            if (object.has("material")) {
                material_object = object.getJSONObject("material");
            }
        } catch (Exception e) {
            Variable.adimg = "";
        }
        if (material_object != null) {
            Variable.adimg = JsonUtil.parseJsonBykey(material_object, "host")
                    + JsonUtil.parseJsonBykey(material_object, "dir")
                    + JsonUtil.parseJsonBykey(material_object, "filepath")
                    + JsonUtil.parseJsonBykey(material_object, "filename");
        } else {
            Variable.adimg = JsonUtil.parseJsonBykey(object, "material");
        }
        Variable.adforce = JsonUtil.parseJsonBykey(object, "force");
        JSONObject param = null;
        if (object != null) {
            param = object.optJSONObject("param");
        }
        // Without a "param" object, B2FShowImg defaults to false rather than keeping its earlier
        // value.
        if (param != null) {
            Variable.B2FShowImg = ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(param, "B2FShowImg"));
        } else {
            Variable.B2FShowImg = false;
        }

        Variable.adtime = JsonUtil.parseJsonBykey(param, "time");
        Variable.is_over = JsonUtil.parseJsonBykey(param, "is_over");
        Variable.forceShowAdImage = JsonUtil.parseJsonBykey(param, "forceShowAdImage");
        // Same fallback as the multi-page loop: "param" first, then the ad object.
        if (Util.isEmpty(JsonUtil.parseJsonBykey(param, "forceShowAdImage"))) {
            Variable.forceShowAdImage = JsonUtil.parseJsonBykey(object, "forceShowAdImage");
        }

        Variable.adBean = new CustomAdBean();
        Variable.adBean.setAd_id(JsonUtil.parseJsonBykey(object, "ad_id"));
        Variable.adBean.setAd_title(JsonUtil.parseJsonBykey(object, "title"));
        Variable.adBean.setMtype(JsonUtil.parseJsonBykey(object, "mtype"));
        Variable.adBean.setM3u8(JsonUtil.parseJsonBykey(object, "m3u8"));
        Variable.adVideo = JsonUtil.parseJsonBykey(object, "m3u8");
        // An ad with mtype "video" and no "m3u8" uses its "url" as the video source.
        if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "m3u8"))&&TextUtils.equals("video",JsonUtil.parseJsonBykey(object, "mtype"))){
            Variable.adVideo = JsonUtil.parseJsonBykey(object, "url");
        }
        Variable.adBean.setAd_brief(JsonUtil.parseJsonBykey(object, "brief"));
        Variable.adBean.setImptracker(JsonUtil.parseJsonBykey(object, "imptracker"));
        Variable.adBean.setClktracker(JsonUtil.parseJsonBykey(object, "clktracker"));
        Variable.adBean.setAd_outlink(JsonUtil.parseJsonBykey(object, "link"));
        Variable.adBean.setAd_publish_time(JsonUtil.parseJsonBykey(object, "start_time"));
        Variable.adBean.setAd_pos_id(JsonUtil.parseJsonBykey(object, "pos_id"));
        Variable.adBean.setAd_name(JsonUtil.parseJsonBykey(object, "name"));
    }

    /**
     * Reads the AdHub switches, where only the string "1" counts as on and a missing key counts as
     * "0".
     */
    private static void parseADHubAd(JSONObject object) {
        try {
            JSONObject adhub_ad = object.optJSONObject("adhub_ad");
            if (adhub_ad != null) {
                Variable.IS_OPEN_ADHUB = adhub_ad.optString("show_adhub_ad", "0").equals("1");
                Variable.ADHUB_SHOW_LAUNCH = adhub_ad.optString("show_launch_ad", "0").equals("1");
                Variable.ADHUB_SHOW_CONTENT = adhub_ad.optString("show_content_ad", "0").equals("1");
                // The initializer is found by class name at run time, so a build without that
                // class only logs the lookup failure instead of failing to link.
                if (Variable.IS_OPEN_ADHUB) {
                    //调用第三方Adhub SDK的初始化接口
                    try {
                        //1.取得该字节码
                        Class<?> clazz = Class.forName("com.zenbefen.android.factory.AdHubUtils");

                        //2.准备参数  方法名、参数类型的字节码
                        Method method = clazz.getMethod("initAdHub", Context.class, String.class);

                        //3.回调方法  参数：哪个对象   参数数据数组
                        method.invoke(null, BaseApplication.getInstance(), Variable.ADHUB_APPID);

                    } catch (InvocationTargetException e) {
                        // Prints the failure that happened inside initAdHub itself, kept apart
                        // from lookup failures.
                        System.out.println("此处接收被调用方法内部未被捕获的异常");
                        e.getTargetException().printStackTrace();
                    } catch (Exception e) {
                        //其他异常
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("adhub广告参数解析失败");
        }
    }

    /**
     * Sets the eight DianXun switches; only "1" enables each one, and the whole block is skipped
     * when "dianxun_ad" is not an object.
     */
    private static void parseDianXunAd(JSONObject object) {
        try {
            JSONObject dianxun_ad = object.optJSONObject("dianxun_ad");
            if (dianxun_ad != null) {
                Variable.IS_OPEN_CDSP = dianxun_ad.optString("show_dianxun_ad", "0").equals("1");
                Variable.CDSP_SHOW_LAUNCH = dianxun_ad.optString("show_launch_ad", "0").equals("1");
                Variable.CDSP_SHOW_MIX_SLIDER = dianxun_ad.optString("show_mix_slider_ad", "0").equals("1");
                Variable.CDSP_SHOW_MIX_LIST = dianxun_ad.optString("show_mix_list_ad", "0").equals("1");
                Variable.CDSP_SHOW_CONTENT = dianxun_ad.optString("show_content_ad", "0").equals("1");
                Variable.CDSP_SHOW_SPOT_LIST = dianxun_ad.optString("show_spot_list_ad", "0").equals("1");
                Variable.CDSP_SHOW_CARD_SLIDER = dianxun_ad.optString("show_card_slider_ad", "0").equals("1");
                Variable.CDSP_SHOW_CARD_LIST = dianxun_ad.optString("show_card_list_ad", "0").equals("1");
            }
        } catch (Exception e) {
            LogUtil.e("点讯广告参数解析失败");
        }
    }


    /**
     * Resets the single-page fields and their preference keys; Variable.adVideo and
     * Variable.adBeanList are left unchanged.
     */
    private static void clearSingleCacheData() {
        Variable.adimg = "";
        Variable.adforce = "";
        Variable.adtime = "";
        Variable.is_over = "";
        Variable.forceShowAdImage = "";
        Variable.B2FShowImg = false;
        Variable.adBean = null;
        SharedPreferenceService sp = SharedPreferenceService.getInstance(BaseApplication.getInstance());
        sp.put("AD_IMG", Variable.adimg);
        sp.put("AD_TIME", Variable.adtime);
        sp.put("AD_ISOVER", Variable.is_over);
        sp.put("AD_BEAN", null);
    }

    /**
     * Resets the multi-page lists and AD_IMG, which both layouts share; AD_TIME, AD_ISOVER and
     * AD_BEAN are not touched.
     */
    private static void clearMultipleCacheData() {

        Variable.launcherAdImageList = null;
        Variable.adBeanList = null;
        Variable.adimg = "";
        SharedPreferenceService sp = SharedPreferenceService.getInstance(BaseApplication.getInstance());
        sp.put("AD_IMG", Variable.adimg);
        sp.put("LAUNCHER_AD_BEAN_LIST", null);
    }
    /**
     * A missing "pull_down_adv" passes null on, which makes Variable.PULL_DOWN_AD "".
     */
    private static void parsePullAd(JSONObject object) {
        try {
            JSONObject pullObj = object.has("pull_down_adv") ? object.getJSONObject("pull_down_adv") : null;
            Variable.PULL_DOWN_AD = parsePullAdImpl(pullObj);
        } catch (JSONException e) {
            LogUtil.e(TAG, "parse adObj to pullObj failed");
        }
    }
    /**
     * Returns the pull-down ad URL, or "" for a null ad. An object "material" is assembled from
     * its parts; any failure there falls back to reading "material" as a plain string.
     */
    public static String parsePullAdImpl(JSONObject ad) {
        String json = "";
        if (ad != null){
            boolean useOld = true;
            try {
                JSONObject material = ad.getJSONObject("material");
                String host = JsonUtil.parseJsonBykey(material, "host");
                if (!TextUtils.isEmpty(host) && !host.endsWith("/")) {
                    host = host + "/";
                }
                String filename = JsonUtil.parseJsonBykey(material, "filename");
                // Both key spellings, "filename" and "file_name" (and likewise for filepath), are
                // accepted.
                if (TextUtils.isEmpty(filename)) {
                    filename = JsonUtil.parseJsonBykey(material, "file_name");
                }
                String filepath = JsonUtil.parseJsonBykey(material, "filepath");
                if (TextUtils.isEmpty(filepath)) {
                    filepath = JsonUtil.parseJsonBykey(material, "file_path");
                }
                json = host + JsonUtil.parseJsonBykey(material, "dir") + filepath + filename;
                LogUtil.i(TAG, "parse ad to JsonObj success");
                useOld = false;
            } catch (Exception e) {
                LogUtil.e(TAG, "parse ad to JsonObj fail");
            }
            // Reached when "material" is absent or not an object; optString gives "" when the key
            // is missing.
            if (useOld) {
                try {
                    json = ad.optString("material");
                    LogUtil.i(TAG, "parse ad to string success");
                } catch (Exception e) {
                    LogUtil.e(TAG, "广告信息解析失败");
                }
            }
        }
        return json;
    }
    /**
     * Returns null when the string is not a JSON object with a "module" array, or when parsing
     * throws; callers must check for null.
     */
    public static ArrayList<ModuleBean> getCustomModuleList(String jsonString) {
        ArrayList<ModuleBean> list = null;
        try {
            JSONObject object = new JSONObject(jsonString);
            list = JsonUtil.parseModuleList(object.getJSONArray("module"));
        } catch (Exception e) {
            e.getStackTrace();
        }
        return list;
    }
}
