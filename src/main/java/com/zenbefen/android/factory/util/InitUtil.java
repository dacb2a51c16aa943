/*
 * Runs the app's startup setup as a fixed sequence of static steps that `init` calls in order. The
 * steps share state through static fields on `Variable` and `ThirdPlatVariable`, which some steps
 * write and later steps read. For example, `initAppUpdate` sets the first-install and first-open
 * flags that `initMobile_client` later reports. `initUser` runs before `initIBGP2P` reads
 * `Variable.SETTING_USER_MOBILE`. Many third-party SDKs are reached by reflection using class
 * names, and each such step catches its own exceptions. If one of those classes is absent, that
 * step is skipped and the rest of `init` still runs.
 */
package com.zenbefen.android.factory.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.monitorreport.MonitorReportService;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class InitUtil {

    /**
     * Entry point for startup; the order of the calls below matters because later steps read flags
     * and user fields set by earlier ones.
     */
    public static void init(Context context) {
        initBase(context);//屏幕数据init,系统变量init
        initAppUpdate(context);//升级信息init
        initPushConfig();
        initBaiduMap(context);
        initYouZan(context.getApplicationContext());
        // Location setup is wrapped on its own so that a failure while requesting a location does
        // not abort the user, statistics and SDK steps that follow.
        try {
            initLocation(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initUser(context);//用户信息init
        initVariableParams(context);
        AudioService.reSetAudioSharedPreference();
        initNewsReport(context);
        initSinaWeiBo(context);
        initAdHub(context);//初始化聚合广告
        initRongIM(context);
        initGeYan();//初始化个验SDK
        initYouLiao();
        initIBGP2P(context);//初始化ibg互动
        // 监控上报
        startMonitorReport(context);
        initUniApp(context);
    }

    /**
     * Loads system properties from shared preferences first, then fills in screen metrics only
     * while `Variable.DESITY` still equals exactly 1.0, so screen properties are not recomputed
     * once a density has been set.
     */
    public static void initBase(Context context) {
        SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        SystemPropertyUtil.initSystemProperties(context, sp);//初始化系统属性
        if (Variable.DESITY == 1.0) {
            ScreenUtil.initScreenProperties(context);//初始化屏幕参数
        }
    }

    /**
     * 监控上报
     */
    private static void startMonitorReport(Context context) {
        // Monitor-report setup on the request helper runs in every process, but the report work
        // below is queued only in one process.
        DataRequestUtil.getInstance(context).initMonitorReport();
        String processName = Util.getProcessName(context);
        // The default Android process is named after the package, so this check queues the report
        // job only in the app's main process and not in any secondary process.
        if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, Util.getPackageName(context))) {
            Intent reportIntent = new Intent();
            MonitorReportService.enqueueWork(context, reportIntent, 1002);
        }
    }

    /**
     * Calls the static `RongIMClient.init(Context, String)` through reflection with the configured
     * app key; any failure, including the class being absent, is swallowed and the step is
     * skipped.
     */
    private static void initRongIM(Context context) {
        try {
            Class<?> clazz = Class.forName("io.rong.imlib.RongIMClient");
            Class[] params = new Class[]{Context.class, String.class};
            Method method = clazz.getMethod("init", params);
            method.invoke(null, context, Variable.RONGIM_APPKEY);
        } catch (Exception e) {

        }
    }

    /**
     * Both values come from the configuration map with "" as the default, so the news-feed SDK is
     * initialised even when neither key is configured.
     */
    private static void initYouLiao() {
        String appKey = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/CompNewsFeedsSDK/appKey", "");
        String appSecret = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/CompNewsFeedsSDK/appSecret", "");
        HogeNewsFeedUtil.initNewsFeeds(BaseApplication.getInstance(), appKey, appSecret);
    }

    /**
     * Derives the install flags by comparing the stored version name with the current one. For
     * example, stored "" gives first install and first open and stores the current version. Stored
     * "2.0" against a current "2.1" gives only first open and overwrites the stored value. A match
     * gives neither flag.
     */
    private static void initAppUpdate(Context context) {
        SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        String oldName = sp.get("APP_VERSION_NAME", "");
        if (TextUtils.isEmpty(oldName)) {
            Variable.IS_FIRST_INSTAL = true;
            Variable.IS_FIRST_OPEN = true;
            sp.put("APP_VERSION_NAME", Variable.APP_VERSION_NAME);
        } else {
            Variable.IS_FIRST_INSTAL = false;
            if (!TextUtils.equals(Variable.APP_VERSION_NAME, oldName)) {
                Variable.IS_FIRST_OPEN = true;
                sp.put("APP_VERSION_NAME", Variable.APP_VERSION_NAME);
            } else {
                Variable.IS_FIRST_OPEN = false;
            }
        }
    }

    private static void initPushConfig() {
        PushUtil.initPush();
    }

    /**
     * Calls the map SDK's static `initialize(Context)` by reflection; every exception is ignored,
     * so a build without the map SDK starts normally.
     */
    private static void initBaiduMap(Context context) {
        try {
            Class<?> clazz = Class.forName("com.baidu.mapapi.SDKInitializer");
            Class[] params = new Class[]{Context.class};
            Method method = clazz.getMethod("initialize", params);
            method.invoke(null, context);
        } catch (Exception e) {
        }
    }

    /**
     * Receives the application context from `init`, and reflectively invokes
     * `CompYouZanUtil.init(String)` with the configured app id; failures are only printed.
     */
    private static void initYouZan(Context context) {
        try {
            Class<?> zz = Class.forName("com.zenbefen.android.factory.youzan.CompYouZanUtil");
            Class[] params = new Class[]{String.class};
            Method method = null;
            method = zz.getMethod("init", params);
            method.invoke(null, Variable.YOUZAN_APPID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a one-off location request; a successful fix triggers
     * `NewsLocationTabUtil.getLocalColumnName`, and a failed request is ignored.
     */
    public static void initLocation(final Context context) {
        LocationUtil.getLocation(context, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                NewsLocationTabUtil.getLocalColumnName();
            }

            @Override
            public void onReceiveLocationFail() {

            }
        });
    }

    /**
     * Initialises the GeYan SDK only when both the app id and the app key are non-empty, passing
     * the application instance reflectively.
     */
    private static void initGeYan() {
        try {
            if (!TextUtils.isEmpty(ThirdPlatVariable.GEYAN_APPID) && !TextUtils.isEmpty(ThirdPlatVariable.GEYAN_APPKEY)) {
                Class<?> clazz = Class.forName("com.zenbefen.android.factory.geyan.GeYanUtil");
                Class[] params = new Class[]{Application.class, String.class, String.class};
                Method method = clazz.getMethod("initGeYan", params);
                method.invoke(null, BaseApplication.getInstance(), ThirdPlatVariable.GEYAN_APPID, ThirdPlatVariable.GEYAN_APPKEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化ibg互动
     */
    private static void initIBGP2P(Context context) {
        // With no stored mobile number there is no user id to start the P2P service with, so the
        // step is skipped.
        if (TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) {
            return;
        }
        ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SDKUtils", "startP2PService", new Class[]{Context.class, String.class}, new Object[]{context, Variable.SETTING_USER_MOBILE});
        LogUtil.d("IBG_USER_ID_FIRST_INIT_SERVICE --> " + Variable.SETTING_USER_MOBILE);
    }

    /**
     * Restores the first locally stored user and then refreshes it from the server. The refresh is
     * skipped when no user row exists or no token is set. When mobile binding is forced ("1") and
     * the user is not bound, the user is logged out instead of refreshed.
     */
    private static void initUser(final Context context) {
        List<UserBean> userBeans = Util.getFinalDb().findAll(UserBean.class);
        if (userBeans != null && userBeans.size() > 0) {
            Util.saveUserInfo(userBeans.get(0));
        }
        if (userBeans == null || userBeans.size() <= 0 || TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        if (TextUtils.equals(Variable.IS_FORCE_MOBILE_BIND, "1") && !Variable.IS_BIND_MOBILE) {
            Util.loginOut(context);
            return;
        }
        // The config attribute `attrs/startAppLoginFirst` set to "1" selects the
        // `getXinHuaUserInfo` path. On that path a failed fetch logs the user out and clears
        // member data; any other value uses `getUserInfo`.
        if (TextUtils.equals("1", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/startAppLoginFirst", ""))) {
            Util.getXinHuaUserInfo(context, new LoadUserInfoListener() {
                @Override
                public void success(UserBean userBean) {
                    Util.saveUserInfo(userBean);
                }

                @Override
                public void error() {
                    Util.loginOut(context);
                    MemberManager.onUserInfoClear();
                }
            });
        } else {
            Util.getUserInfo(context, new LoadUserInfoListener() {

                @Override
                public void success(UserBean userBean) {
                    if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && !Variable.IS_BIND_MOBILE && !TextUtils.equals("0", Variable.IS_FORCE_MOBILE_BIND)) {
                        if (!TextUtils.isEmpty(Variable.IS_FORCE_MOBILE_BIND)) {
                        }
                    }
                }

                @Override
                public void error() {
                    // Member data is cleared on error only when a token exists, the mobile is not
                    // bound, and the force-bind flag is non-empty and not "0".
                    if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && !Variable.IS_BIND_MOBILE && !TextUtils.equals("0", Variable.IS_FORCE_MOBILE_BIND)) {
                        if (!TextUtils.isEmpty(Variable.IS_FORCE_MOBILE_BIND)) {
                            MemberManager.onUserInfoClear();
                        }
                    }
                }
            }, false);
        }
    }

    /**
     * Posts device and app details as form parameters to the `mobile_client_api` URL; both the
     * response and the error are only logged.
     */
    public static void initMobile_client(final Context context, SharedPreferenceService sp) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_token", Util.getDeviceToken(context));
        params.put("customer_id", Variable.CUSTOMER_ID);
        params.put("appid", Variable.ANDROID_ID);
        params.put("system", Util.getSystem());
        params.put("types", Util.getTypes());
        params.put("debug", Util.getDebug());
        params.put("program_type", "Android");
        params.put("program_version", Util.getVersionName(context));
        params.put("program_name", Util.getProgramName(context));
        params.put("ugps_type", "1");
        // Coordinates are read from preferences and default to "", so the request is still sent
        // before any location has been saved.
        params.put("long", sp.get("longitude", ""));
        params.put("lati", sp.get("latitude", ""));
        // Encodes the install state as "1" for a first install, 2 for the first open after a
        // version change, and 0 otherwise. This relies on `initAppUpdate` having already run.
        params.put("insta", Variable.IS_FIRST_INSTAL ? "1" : (Variable.IS_FIRST_OPEN ? 2 : 0));
        params.put("ip", Util.getPhoneIP(context));
        params.put("network", Util.isWifiActive(context) ? "WiFi" : "CellNetwork");
        params.put("member_id", Variable.SETTING_USER_ID);
        String url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "mobile_client_api");
        DataRequestUtil.getInstance(context).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                LogUtil.i("上传设备信息：" + response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                LogUtil.e("上传设备信息：" + error);
            }
        }, params);
    }

    /**
     * Signals app start to the statistics library, then builds its configuration bundle. The
     * bundle holds the socket, cloud and collect endpoints, the customer id and key, and the
     * third-party config string.
     */
    private static void initNewsReport(Context context) {
        HGLNewsReport.onAppStart();
        Bundle thirdpartyParams = new Bundle();
        thirdpartyParams.putString("socketUrl", Variable.SOCKETSTATISTICURL);
        thirdpartyParams.putString("cloudUrl", Variable.CLOUDSTATISTICURL);
        // The collect endpoint is the configured domain with the fixed path `/log/v1/content/`
        // appended.
        thirdpartyParams.putString("statcollectDomain", Variable.STATCOLLECT_DOMAIN + "/log/v1/content/");
        thirdpartyParams.putString("statcollectKey", Variable.CUSTOMER_KEY);
        thirdpartyParams.putString("statcollectId", Variable.CUSTOMER_ID);
        thirdpartyParams.putString("thirdpartyParams", ThirdPlatVariable.THIRD_PARTY_CONFIG);
        thirdpartyParams.putString("customerId", Variable.CUSTOMER_ID);
        thirdpartyParams.putString("sendDataPlatform", Variable.SEND_DATA_PLATFORM);
        //第一步初始化云统计配置
        HGLNewsReport.initStatistics(context, thirdpartyParams);
    }

    /**
     * Loads the "no images without Wi-Fi" preference into the global flag, defaulting to false
     * when it has never been set.
     */
    private static void initVariableParams(Context context) {
        Variable.NO_WIFI_NO_PIC = SharedPreferenceService.getInstance(context)
                .get("No_Wifi_No_Pic", false);
    }

    /**
     * Builds an `AuthInfo` with the app key, redirect URL and a comma-separated scope list, then
     * passes it to the static `WbSdk.install(Context, AuthInfo)`; both steps use reflection.
     */
    private static void initSinaWeiBo(Context context) {
        try {
            Class<?> clazz = Class.forName("com.sina.weibo.sdk.auth.AuthInfo");
            Class[] params = new Class[]{Context.class, String.class, String.class, String.class};
            Constructor constructor = clazz.getConstructor(params);
            Object authInfo = constructor.newInstance(context, Variable.SINA_SUNSUMER_KEY, Variable.SINA_REDIRECT_URL
                    , "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo");

            clazz = Class.forName("com.sina.weibo.sdk.WbSdk");
            Method method = clazz.getMethod("install", Context.class, Class.forName("com.sina.weibo.sdk.auth.AuthInfo"));
            method.invoke(null, context, authInfo);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }


    /**
     * Does nothing unless the aggregated-ad switch is on, then reflectively calls
     * `AdHubUtils.initAdHub(Context, String)` with the ad app id.
     */
    private static void initAdHub(Context context) {
        if (!Variable.IS_OPEN_ADHUB) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.AdHubUtils");
            Class[] params = new Class[]{Context.class, String.class};
            Method method = clazz.getMethod("initAdHub", params);
            method.invoke(null, context, Variable.ADHUB_APPID);
        } catch (InvocationTargetException e) {
            System.out.println("此处接收被调用方法内部未被捕获的异常");
            e.getTargetException().printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflectively calls `UniApputil.getUniAppHosts(Context)`, unwrapping exceptions thrown inside
     * the call the same way as `initAdHub`.
     */
    private static void initUniApp(final Context context) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.UniApputil");
            Class[] params = new Class[]{Context.class};
            Method method = clazz.getMethod("getUniAppHosts", params);
            method.invoke(null, context);
        } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
