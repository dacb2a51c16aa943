/*
 * Holds global values as public static fields that any code reads and writes directly. Nothing
 * here loads, checks or guards them. Most start empty, false or zero and keep those defaults until
 * assigned elsewhere. Values last for the life of the process and return to these defaults after a
 * restart.
 */
package com.zenbefen.android.factory.variable;

import android.content.Intent;
import android.graphics.Color;

import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.LauncherAdBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide state: screen metrics, paths, the logged-in user, location, third-party keys read
 * from the config (ConfigureUtils.initVariable), launch-ad data and a few runtime flags.
 */
public class Variable {

    // ---------------- app ----------------
    public static boolean IS_DEBUG = false;
    /**
     * The two package prefixes below end with ".", so appending a simple class name gives a fully
     * qualified name; for example, COMP_PACKAGE_NAME + "CompWeb" names a class in the comp
     * package.
     */
    public static String PACKAGE_NAME = "com.zenbefen.android.app4x";
    /** Package prefix of the factory classes, e.g. for service names. */
    public static String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";
    /** Package prefix of the config-named components (CompColumnBar..., CompWeb, sliders). */
    public static String COMP_PACKAGE_NAME = "com.zenbefen.android.factory.views.comp.";
    public static String APP_NAME = "";
    public static String APP_VERSION_NAME = "";
    public static String APP_PROPERT = "";
    public static String APP_LANGUAGE = "Chinese";
    /**
     * Starts null, unlike the empty strings around it, so readers must allow null.
     */
    public static String MULTI_APP_ID = null;
    public static String MainModuleSign = "";
    public static String ANDROID_ID = "";
    public static String ANDROID_KEY = "";
    public static String CUSTOMER_ID = "";
    public static String CHILD_CUSTOMER_ID = "";
    public static String CUSTOMER_KEY = "";
    public static String DEVICE_TOKEN = "";
    public static String MODULE_API_KEY = "";
    /** Request signing values sent by HttpParamInterceptor. */
    public static String API_KEY = "";
    public static String API_SITE_ID = "";
    public static String API_IS_PLUS = "";
    /**
     * The flags start as written here. STATUSBAR_ALLOCHROMASIA and IS_RECEIVE_NOTIFY are the only
     * ones that start true.
     */
    public static boolean APP_AUTO_KILL = false;
    public static boolean IS_FIRST_OPEN = false;
    public static boolean IS_FIRST_INSTAL = false;
    public static boolean HAS_NEW_FONT = false;
    public static boolean OPEN_FONT_SIZE = false;
    public static boolean STATUSBAR_ALLOCHROMASIA = true;
    public static boolean IS_RECEIVE_NOTIFY = true;
    public static boolean NO_WIFI_NO_PIC = false;
    public static boolean isClickTuiSong = false;
    public static boolean newsAudioPlay = false;
    public static boolean IsSingleUploading = false;
    /** 1 turns on the slide animations between screens. */
    public static int openTranslationAnimation = 0;

    // ---------------- paths (set by ConfigureUtils.initVariable) ----------------
    public static String FILE_PATH = "";
    public static String IMAGE_PATH = "";
    public static String CONFIG_PATH = "";

    // ---------------- screen ----------------
    public static int WIDTH = 0;
    public static int HEIGHT = 0;
    /**
     * WIDTH, HEIGHT and DESITY start at 0 until set. LEFT_RIGHT_DISTANCE below is in raw pixels,
     * so 150 px spans 50 dp at density 3 but 100 dp at density 1.5.
     */
    public static float DESITY = 0;
    public static int BARHEIGHT = 0;
    /** Minimum swipe length in px before a horizontal or vertical swipe counts. */
    public static int LEFT_RIGHT_DISTANCE = 150;

    // ---------------- look ----------------
    public static int MAIN_COLOR = Color.parseColor("#2f8dd2");
    /**
     * Kept as a color string, unlike MAIN_COLOR above, which is already an ARGB int parsed once
     * when the class loads.
     */
    public static String DividerColor = "#e6e6e6";
    public static String HGRefreshStyle = "1";
    /**
     * An int flag rather than a boolean; like openTranslationAnimation it starts at 0.
     */
    public static int HASDANMU = 0;

    // ---------------- lists ----------------
    public static int DEFAULT_COUNT = 20;
    public static long DYNAMIC_TAB_DELAY = 300;
    /**
     * NEWS_CHECKREFRESH_TIME below works out to 30 × 60 × 1000 = 1,800,000 ms, or 30 minutes. The
     * L suffix makes the arithmetic long.
     */
    public static boolean NEWS_CAN_CHECKREFRESH = false;
    /** Age in ms after which a cached list is refreshed on return. */
    public static long NEWS_CHECKREFRESH_TIME = 30 * 60 * 1000L;
    public static long Mix12SubscribeRefreshTime = 0;
    public static String SortEd = "SortEd";
    /**
     * Created once when the class loads and shared by all readers, so clearing or replacing one of
     * these collections affects every other user.
     */
    public static List<String> NAV_IDS = new ArrayList<>();
    public static Map<String, ModuleBean> mCusAppMap = new HashMap<>();
    /**
     * Holds slider view instances for the whole process; each stays referenced until it is removed
     * from the list.
     */
    public static ArrayList<SliderImageViewBase> COMP_SLIDE_LAYOUT_LIST = new ArrayList<>();
    public static String MAGENT_RECOMMENT_ID = "";
    public static String LOCAL_COLUMN_NAME = "";
    public static String MIX8_CITY_NAME = "";
    public static String TUWENOL_SORT_ID = "";
    public static String GID = "";
    public static boolean InterceptSystemBackAction = false;
    public static String InterceptSystemBackSign = "";

    // ---------------- user ----------------
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_AVATAR = "";
    public static String SETTING_USER_MOBILE = "";
    public static String SETTING_USER_EMAIL = "";
    public static String SETTING_USER_TYPE = "";
    public static String SETTING_AUTH_ID = "";
    public static String ANONYMITY_SETTING_USER_ID = "";
    public static String IDENTITY_VERIFICATION_ISVERIFY = "";
    public static String SUBSCRIBE_IS_BROADCAST = "";
    public static String IS_EXIST_PASSWORD = "";
    public static boolean IS_BIND_MOBILE = false;
    /**
     * Stored as the text "0" rather than a boolean, like MEMBER_GOLD and GOLD_OR_JIFEN below, so
     * checks must compare strings.
     */
    public static String IS_FORCE_MOBILE_BIND = "0";
    public static boolean HAS_INVITATIONCODE = false;
    public static String MEMBER_GOLD = "0";
    public static String GOLD_OR_JIFEN = "0";
    public static String GETUI_INSTALLATIONID = "";

    // ---------------- location ----------------
    public static String LAT = "";
    /**
     * Coordinates are kept as strings and start empty, so numeric use needs an empty check and
     * parsing.
     */
    public static String LNG = "";
    public static String CITY_NAME = "";
    public static String LOCATION_PROVINCE_NAME = "";
    public static String LOCATION_CITY_NAME = "";
    public static String LOCATION_DISTRICT_NAME = "";
    public static String LOCATION_STREET = "";
    public static String LOCATION_ADDRESS = "";
    public static boolean isShowLocationChangeView = false;

    // ---------------- share ----------------
    public static String SHARE_Default_Link = "";
    public static String SHARE_URL_DEFAULT = "";
    public static String ShareTitleReplacementSuffix = "";
    public static boolean shareImageIsIcon = false;
    public static String briefPrefix = "";
    public static String titlePostfix = "";

    // ---------------- third party ----------------
    public static String WEIXIN_APP_ID = "";
    public static String WEIXIN_SECRET = "";
    public static String TENCENT_ZONE_APP_ID = "";
    public static String SINA_SUNSUMER_KEY = "";
    public static String SINA_REDIRECT_URL = "";
    public static String RONGIM_APPKEY = "";
    public static String YOUZAN_APPID = "";
    public static String YOUZAN_APPSECRET = "";
    public static String YOUZAN_ACCESS_TOKEN = "";
    public static String YOUZAN_COOKIE_KEY = "";
    public static String YOUZAN_COOKIE_VALUE = "";
    public static String YOUZAN_OPEN_USER_ID = "";
    public static String CLOUDSTATISTICURL = "";
    public static String SOCKETSTATISTICURL = "";
    public static String STATCOLLECT_DOMAIN = "";
    public static String SEND_DATA_PLATFORM = "";

    // ---------------- ads ----------------
    public static boolean B2FShowImg = false;
    /** Seconds the app must stay in the background before the foreground ad shows again. */
    public static long startAdIntervalTime = 0;
    public static String adimg = "";
    public static String adtime = "";
    public static String is_over = "";
    public static String adforce = "";
    public static String adVideo = "";
    public static String forceShowAdImage = "";
    /**
     * adBean and the two ad lists below start null, unlike NAV_IDS and the other lists above that
     * start empty, so readers must allow null.
     */
    public static CustomAdBean adBean;
    public static ArrayList<CustomAdBean> adBeanList;
    public static ArrayList<LauncherAdBean> launcherAdImageList;
    public static boolean HAS_REFRESH_AD = false;
    public static String PULL_DOWN_AD = "";
    public static boolean IS_OPEN_ADHUB = false;
    public static boolean ADHUB_SHOW_LAUNCH = false;
    public static boolean ADHUB_SHOW_CONTENT = false;
    public static String ADHUB_APPID = "";
    public static String ADHUB_AD_ID_SETS = "";
    public static boolean IS_OPEN_CDSP = false;
    public static boolean CDSP_SHOW_LAUNCH = false;
    public static boolean CDSP_SHOW_MIX_SLIDER = false;
    public static boolean CDSP_SHOW_MIX_LIST = false;
    public static boolean CDSP_SHOW_CONTENT = false;
    public static boolean CDSP_SHOW_SPOT_LIST = false;
    public static boolean CDSP_SHOW_CARD_SLIDER = false;
    public static boolean CDSP_SHOW_CARD_LIST = false;

    // ---------------- media ----------------
    /** Seconds of playback after which a video play is reported as effective. */
    public static int videoPlayEffectiveTime = 30;
    /**
     * A compile-time constant, so its value is copied into the code that uses it. CAPTUREINTENT
     * and CAPTURERESULT after it start as null and 0.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 10387;
    public static Intent CAPTUREINTENT;
    public static int CAPTURERESULT;
}
