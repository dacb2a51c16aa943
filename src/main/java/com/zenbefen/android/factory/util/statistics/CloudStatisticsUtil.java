/*
 * Builds analytics events as key/value maps and passes them as JSON to a statistics client, which
 * is looked up by reflection on a class named by a string. Public entry points take a
 * CloudStatisticsShareBean or raw strings and fall into one of four builders: column, default,
 * duration and live events. Each builder starts from getAppInfos, which gathers device, user,
 * location and network fields and fetches the public IP over HTTP on the calling thread. sendEvent
 * then gets the client instance and calls its sendEvent(String) method. The live online report
 * repeats on a scheduled executor that the caller receives.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.util.DeviceUtils;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class CloudStatisticsUtil {

    /**
     * 初始化
     *
     * @param context
     */
    public static Object statisticsWebsockt(Context context) {
        // Calls a static getInstance(Context, String) with the configured statistics URL. Any
        // failure, including the class not being present, is printed and gives null. sendEvent
        // calls this for every event, so the lookup runs each time.
        try {
            return ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.MXUCloudStatisticsUtil",
                    "getInstance", new Class[]{Context.class, String.class}, new Object[]{context, Variable.CLOUDSTATISTICURL});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 持续性事件
     */
    public static void sendDuraContent(Context context, CloudStatisticsShareBean shareBean, String opType) {
        // A null bean sends nothing; otherwise the bean's content_id fills the content-id slot.
        if (shareBean != null) {
            sendDuraContent(context, shareBean.getSite_id(), shareBean.getContent_id(), shareBean.getContent_fromid(),
                    shareBean.getTitle(), shareBean.getColumn_id(), shareBean.getColumn_name(),
                    shareBean.getBundle_id(), opType, shareBean.getData_num(), shareBean.getContent_type());
        }
    }

    /**
     * 栏目性事件
     */
    public static void sendContent(Context context, CloudStatisticsShareBean shareBean, String opType) {
        if (shareBean != null) {
            sendContent(context, shareBean.getSite_id(), shareBean.getContent_id(), shareBean.getContent_fromid(),
                    shareBean.getTitle(), shareBean.getPublish_time(), shareBean.getColumn_id(),
                    shareBean.getColumn_name(), shareBean.getModule_id(), shareBean.getBundle_id(), opType);
        }
    }

    /**
     * 默认事件
     */
    public static void sendDefaultContent(Context context, CloudStatisticsShareBean shareBean, String opType) {
        if (shareBean != null) {
            // Resolves to the eight-argument sendContent overload by its arity, and passes the
            // bean's id rather than its content_id, so this report goes out with content_type
            // "default".
            sendContent(context, shareBean.getId(), shareBean.getColumn_name(), shareBean.getColumn_id(),
                    shareBean.getPublish_time(), shareBean.getBundle_id(), shareBean.getTitle(), opType);
        }
    }

    /**
     * 持续性事件---直播
     */
    public static void sendLiveContent(Context context, CloudStatisticsShareBean shareBean, String opType) {
        if (shareBean != null) {
            // Uses the same duration builder as sendDuraContent(bean), but fills the content-id
            // slot from the bean's id instead of content_id.
            sendDuraContent(context, shareBean.getSite_id(), shareBean.getId(), shareBean.getContent_fromid(),
                    shareBean.getTitle(), shareBean.getColumn_id(), shareBean.getColumn_name(),
                    shareBean.getBundle_id(), opType, shareBean.getData_num(), shareBean.getContent_type());
        }
    }

    /**
     * Interval in milliseconds (10 × 1000 = 10 000) handed to the scheduler for the repeating live
     * online report.
     */
    private static final int SHARE_LIVE_TIME = 10 * 1000;

    /**
     * 持续性事件--直播--定时在线
     */
    public static ScheduledExecutorService sendLiveOnlineContent(final Context mContext, final CloudStatisticsShareBean bean) {
        if (bean != null) {
            // Each run sends online "1" and data_con "1", the same values as the offline report
            // below apart from data_con "0". The returned executor is the only handle to the
            // repeating task given back to the caller; a null bean schedules nothing and returns
            // null.
            return ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    sendLiveContent(mContext, bean.getSite_id(), bean.getId(), "1",
                            bean.getBundle_id(), "1", bean.getTitle());
                }
            }, SHARE_LIVE_TIME);

        }
        return null;
    }

    /**
     * 持续性事件--直播--下线
     */
    public static void sendLiveOnDisContent(final Context context, final CloudStatisticsShareBean bean) {
        // Unlike the other bean-based methods, this reads the bean without a null check.
        sendLiveContent(context, bean.getSite_id(), bean.getId(), "1",
                bean.getBundle_id(), "0", bean.getTitle());
    }


    /**
     * 栏目性事件
     *
     * @param context
     * @param siteid
     * @param contentid
     * @param contentfromid
     * @param title
     * @param publishtime
     * @param columnid
     * @param columnname
     * @param moduleid
     * @param bundleid
     * @param opType
     */
    private static void sendContent(Context context, String siteid, String contentid,
                                    String contentfromid, String title, String publishtime, String columnid,
                                    String columnname, String moduleid, String bundleid, String opType) {
        HashMap<String, Object> result = getAppInfos(context);
        result.put("site_id", siteid);
        result.put("data_content_id", contentid);
        result.put("data_content_fromid", contentfromid);
        result.put("data_title", title);
        result.put("data_publish_time", publishtime);
        result.put("data_column_id", columnid);
        result.put("data_column_name", columnname);
        result.put("data_bundle_id", bundleid);
        result.put("module_id", moduleid);
        result.put("op_type", opType);
        // content_type comes from StatsContentType.content turned into a string, whereas the
        // duration builder takes it from the caller.
        result.put("content_type", String.valueOf(StatsContentType.content));
        // Seconds since the epoch, as a string: 1234567890123 ms becomes "1234567890".
        result.put("create_time", System.currentTimeMillis() / 1000 + "");
        sendEvent(context, JsonUtil.map2json(result));
    }

    /**
     * 默认事件
     *
     * @param context
     * @param contentId
     * @param columnName
     * @param columnId
     * @param publicTime
     * @param bundleId
     * @param title
     * @param opType
     */
    private static void sendContent(Context context, String contentId, String columnName, String columnId, String publicTime, String bundleId, String title, String opType) {
        HashMap<String, Object> result = getAppInfos(context);
        result.put("data_content_id", contentId);
        result.put("data_publish_time", publicTime);
        // Both column fields are skipped when columnId is empty, and both checks test columnId.
        if (!TextUtils.isEmpty(columnId)) {
            result.put("data_column_id", columnId);
        }
        if (!TextUtils.isEmpty(columnId)) {
            result.put("data_column_name", columnName);
        }
        result.put("data_title", title);
        result.put("data_bundle_id", bundleId);
        result.put("op_type", opType);
        // The literal "default" marks this event kind, instead of a StatsContentType value.
        result.put("content_type", "default");
        result.put("create_time", System.currentTimeMillis() / 1000 + "");
        sendEvent(context, JsonUtil.map2json(result));
    }

    /**
     * 持续性事件
     *
     * @param context
     * @param siteid
     * @param contentid
     * @param contentfromid
     * @param title
     * @param columnid
     * @param columnname
     * @param bundleid
     * @param opType
     */
    public static void sendDuraContent(Context context, String siteid, String contentid,
                                       String contentfromid, String title, String columnid,
                                       String columnname, String bundleid, String opType, String data_num, String content_type) {
        HashMap<String, Object> result = getAppInfos(context);
        result.put("site_id", siteid);
        result.put("data_content_id", contentid);
        result.put("data_content_fromid", contentfromid);
        result.put("data_title", title);
        result.put("data_column_id", columnid);
        result.put("data_column_name", columnname);
        result.put("data_bundle_id", bundleid);
        result.put("op_type", opType);
        result.put("content_type", content_type);
        // data_num is sent only for opType "duration" with a non-empty value: "duration" with "30"
        // adds data_num=30, while any other opType leaves it out even when a value is present.
        if (!TextUtils.isEmpty(data_num) && TextUtils.equals("duration", opType)) {
            result.put("data_num", data_num);
        }

        result.put("create_time", System.currentTimeMillis() / 1000 + "");
        sendEvent(context, JsonUtil.map2json(result));
    }

    /***
     * 持续性事件--直播
     *
     * @param context
     * @param siteid
     * @param contentid
     * @param online
     * @param bundleid
     * @param datacon
     * @param title
     */
    public static void sendLiveContent(Context context, String siteid, String contentid,
                                       String online, String bundleid, String datacon,
                                       String title) {
        HashMap<String, Object> result = getAppInfos(context);
        result.put("site_id", siteid);
        result.put("data_content_id", contentid);
        result.put("data_title", title);
        result.put("data_bundle_id", bundleid);
        // online is always "1" from both callers in this class; data_con carries the state: "1"
        // from the repeating online report and "0" from the offline report.
        result.put("online", online);
        result.put("data_con", datacon);

        result.put("content_type", String.valueOf(StatsContentType.live));
        result.put("create_time", System.currentTimeMillis() / 1000 + "");
        sendEvent(context, JsonUtil.map2json(result));
    }


    public static void sendEvent(Context context, String json) {
        try {
            // If the lookup returned null, getClass throws, and the catch prints the error and
            // drops the event. Any reflection failure, or an exception from the client's
            // sendEvent, is handled the same way.
            Object contentStatisitcs = statisticsWebsockt(context);
            // getDeclaredMethod finds only a sendEvent(String) declared on the runtime class
            // itself, not one inherited from a superclass.
            Method sendevent = contentStatisitcs.getClass().getDeclaredMethod("sendEvent", String.class);
            sendevent.invoke(contentStatisitcs, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields shared by every event. Each call reads the static Variable fields and stored
     * preferences again, so values set after startup appear in the next event.
     */
    private static HashMap<String, Object> getAppInfos(Context context) {
        HashMap<String, Object> appInfos = new HashMap<>();
        appInfos.put("device_token", Util.getDeviceToken(context));
        appInfos.put("customer_id", Variable.CUSTOMER_ID);
        appInfos.put("customer_id_2", Variable.CHILD_CUSTOMER_ID);
        appInfos.put("appid", Variable.ANDROID_ID);
        appInfos.put("system", Util.getSystem());
        appInfos.put("types", Util.getTypes());
        appInfos.put("debug", Util.getDebug());
        appInfos.put("program_type", "Android");
        appInfos.put("program_version", Util.getVersionName(context));
        appInfos.put("program_name", Util.getProgramName(context));
        appInfos.put("ugps_type", "1");

        // Location comes from the stored longitude and latitude preferences, falling back to ""
        // when none has been saved.
        appInfos.put("long", SharedPreferenceService.getInstance(context).get("longitude", ""));
        appInfos.put("lati", SharedPreferenceService.getInstance(context).get("latitude", ""));

        appInfos.put("phone_num", Variable.SETTING_USER_MOBILE);
        Object insta;
        // insta holds the String "1" on first install; otherwise it holds the Integer 2 when this
        // is the first open and 0 when it is not.
        if (Variable.IS_FIRST_INSTAL) {
            insta = "1";

        } else {
            insta = (Variable.IS_FIRST_OPEN ? 2 : 0);

        }
        appInfos.put("insta", insta);
        appInfos.put("network", Util.isWifiActive(context) ? "WiFi" : "CellNetwork");
        appInfos.put("member_id", Variable.SETTING_USER_ID);
        appInfos.put("client_type", "android");
        appInfos.put("user_id", Variable.SETTING_USER_ID);
        appInfos.put("user_name", Variable.SETTING_USER_NAME);
        appInfos.put("mac", DeviceUtils.getMacAddress());
        appInfos.put("in_ip", DeviceUtils.getPhoneIP(context));
        try {
            // getNetIp makes a blocking HTTP request, so every event built here waits on the
            // network on the calling thread.
            appInfos.put("ip", getNetIp());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfos;
    }

    private static String getNetIp() {
        URL infoUrl = null;
        InputStream inputStream = null;
        String ipLine = "";
        HttpURLConnection connection = null;
        try {
            // as the app's other API urls: pointed at the server the app4x.server setting names
            infoUrl = new URL(ConfigureUtils.getUrl("http://pv.sohu.com/cityjson?ie=utf-8"));
            URLConnection connection2 = infoUrl.openConnection();
            connection = (HttpURLConnection) connection2;
            // A non-200 response skips parsing and returns the initial "", with no exception.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                StringBuilder strber = new StringBuilder();
                while ((ipLine = reader.readLine()) != null) {
                    strber.append(ipLine + "\n");
                }
                inputStream.close();

                // Keeps the text from the first '{' through the first '}', which strips any
                // wrapper around a flat JSON object. If either brace is missing, substring throws
                // and the catch returns ipLine, which is null after the read loop.
                String ip = strber.substring(strber.indexOf("{"), strber.indexOf("}") + 1);
                if (ip != null) {
                    JSONObject jobj = new JSONObject(ip);
                    // optString returns "" when the object has no "cip" key, so a parsed reply
                    // always gives a non-null string.
                    ipLine = jobj.optString("cip");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipLine;
    }

}
