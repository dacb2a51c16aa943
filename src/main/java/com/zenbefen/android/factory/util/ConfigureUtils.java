/*
 * Loads the app configuration at start-up and serves it to the rest of the app from static state.
 * init runs initVariable, then initConfigData, whose parseConfig fills config_map, api_map,
 * list_style_map, the module table, the menu signs and mAppList, then initVariable again so values
 * read from the config take effect. After that, screens look up modules by sign, read nested
 * values with getMultiValue paths, parse colours and build API urls with getUrl. config_map,
 * api_map and mAppList are replaced by new objects on every load, so a reference kept from before
 * a reload still shows the old values.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.main.MultiTabActivity;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CoreUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's configuration, read from the JSON file android/main.json (assets, or the same name
 * in Variable.CONFIG_PATH when a downloaded config is there):
 * <pre>
 * { "app_api": url, "uuid": ..., "attrs": {...}, "api": {"userInfo": {...}, ...},
 *   "list_style": {...}, "navigator": {...},
 *   "menu": [sign, ...],                       main tabs, in order
 *   "module": [ {"sign", "name", "home", "outlink", "attrs": {...}, "api": {...}}, ... ] }
 * </pre>
 * "home" is the stem of a module's first screen: the class home + "Fragment" (shown in the tab
 * host or in ModuleActivity) or home + "Activity" (opened directly).
 * Maps hold the values of one JSON object as text; nested objects stay JSON text and are reached
 * with "a/b" paths (getMultiValue). API urls are built only in getUrl, which points them at the
 * server named by the system property "app4x.server" when it is set.
 */
public class ConfigureUtils {
    private static final String TAG = "ConfigureUtils";
    public static final String CONFIG_FILE = "main.json";
    /** System property holding scheme://host[:port] that replaces the one of every API url. */
    public static final String SERVER_PROPERTY = "app4x.server";

    /**
     * Matched against attrs/mainUI with valueOf, so the text must match a constant exactly. tab
     * opens MultiTabActivity; drawer and drawerRight both open MainActivity.
     */
    public enum MainUI {
        tab, drawer, drawerRight
    }

    public interface InItCallBack {
        /**
         * result is "" when the config was loaded, else the reason it was not.
         */
        void onFinish(String result);
    }

    /**
     * Top-level values of the config as text. Nested objects such as "attrs" stay JSON text for
     * getMultiValue.
     */
    public static Map<String, String> config_map = new HashMap<>();
    /**
     * Values of the config's "api" object, used by getWeatherCloudUrl as the url table.
     */
    public static Map<String, String> api_map = new HashMap<>();
    public static Map<String, String> list_style_map = new HashMap<>();
    /**
     * First built from the config's modules, then replaced by initAppData from the server answer.
     * Variable.mCusAppMap is rebuilt alongside it each time.
     */
    public static List<ModuleBean> mAppList = new ArrayList<>();
    public static List<ModuleBean> mAppFloatList = new ArrayList<>();
    /**
     * Tab until a config is read; an unknown value also falls back to tab.
     */
    public static MainUI mainUI = MainUI.tab;

    /** Module data by sign, in config order. */
    private static final Map<String, Map<String, String>> modules = new LinkedHashMap<>();
    /** Signs of the main tabs. */
    private static final List<String> menuSigns = new ArrayList<>();
    /**
     * Weak references, so a marked view can still be collected together with its screen.
     */
    private static final List<WeakReference<View>> ignoreViews = new ArrayList<>();

    // ---------------------------------------------------------------- loading

    /**
     * Loads the config and fills Variable from it, then reports through the callback.
     */
    public static void init(Context context, InItCallBack callBack) {
        String result = "";
        try {
            // The calls below get their context from CoreUtils.getContext(), so CoreUtils is set
            // up first.
            CoreUtils.init(context);
            // The first pass sets CONFIG_PATH, which initConfigData needs to find a downloaded
            // config. Config values at this point are still those of the previous load, or the
            // defaults.
            initVariable();
            initConfigData();
            // The second pass takes in the values just loaded, together with MainModuleSign from
            // the menu.
            initVariable();
        } catch (Exception e) {
            Log.e(TAG, "config not loaded", e);
            // Every failure, a missing asset included, reaches the callback as text and is never
            // thrown. An empty result therefore means the load worked.
            result = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        if (callBack != null) {
            callBack.onFinish(result);
        }
    }

    /**
     * Reads the config file (downloaded copy first, then the asset) into the maps.
     */
    public static void initConfigData() throws IOException, JSONException {
        Context context = CoreUtils.getContext();
        // Another app of the client (multi-app mode) has its config in a folder named by its id.
        String folder = TextUtils.isEmpty(Variable.MULTI_APP_ID) ? "" : Variable.MULTI_APP_ID + "/";
        String asset = "android/" + folder + CONFIG_FILE;
        String json = null;
        // With an empty CONFIG_PATH this would be a relative path, which is why the emptiness test
        // comes first.
        File downloaded = new File(Variable.CONFIG_PATH + folder, CONFIG_FILE);
        if (!TextUtils.isEmpty(Variable.CONFIG_PATH) && downloaded.isFile()) {
            json = readStream(new FileInputStream(downloaded));
        } else if (context != null) {
            // A missing asset throws an IOException here, which init reports through the callback.
            json = readStream(context.getAssets().open(asset));
        }
        if (json == null) {
            throw new IOException("no config: no context to read " + asset);
        }
        // The BOM is removed before parsing, because JSONObject does not accept text starting with
        // it.
        parseConfig(decodeJosn(json));
    }

    private static void parseConfig(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        // The root object is parsed twice: root for the arrays, config_map for the text values.
        config_map = toMap(json);
        api_map = toMap(config_map.get("api"));
        list_style_map = toMap(config_map.get("list_style"));
        // The module table is cleared and the app list is replaced, so a reload never merges with
        // an older config.
        modules.clear();
        mAppList = new ArrayList<>();
        JSONArray moduleArray = root.optJSONArray("module");
        if (moduleArray != null) {
            for (int i = 0; i < moduleArray.length(); i++) {
                JSONObject module = moduleArray.optJSONObject(i);
                if (module == null) {
                    continue;
                }
                // Module keys become text; "attrs" and "api" stay JSON text and are read with
                // getMultiValue paths.
                Map<String, String> data = toMap(module.toString());
                String sign = data.get("sign");
                // Entries without a sign are skipped and appear in neither modules nor mAppList.
                if (TextUtils.isEmpty(sign)) {
                    continue;
                }
                // The screens read the sign under these names too.
                if (!data.containsKey("uniqueid")) {
                    data.put("uniqueid", sign);
                }
                if (!data.containsKey("ename")) {
                    data.put("ename", sign);
                }
                // A duplicate sign overwrites the earlier data but keeps its original position in
                // the map, while mAppList gets a second bean for it.
                modules.put(sign, data);
                ModuleBean bean = new ModuleBean();
                bean.setModule_id(sign);
                bean.setName(data.get("name"));
                bean.setOutlink(data.get("outlink"));
                mAppList.add(bean);
            }
        }
        menuSigns.clear();
        JSONArray menu = root.optJSONArray("menu");
        if (menu != null) {
            for (int i = 0; i < menu.length(); i++) {
                String sign = menu.optString(i);
                // Menu signs that name no module are dropped, so menu positions can differ from
                // the config array's.
                if (modules.containsKey(sign)) {
                    menuSigns.add(sign);
                }
            }
        }
        Variable.mCusAppMap.clear();
        for (ModuleBean bean : mAppList) {
            Variable.mCusAppMap.put(bean.getModule_id(), bean);
        }
        try {
            // valueOf is case-sensitive, so "Drawer" throws and leaves the tab UI.
            mainUI = MainUI.valueOf(getMultiValue(config_map, "attrs/mainUI", "tab"));
        } catch (IllegalArgumentException e) {
            mainUI = MainUI.tab;
        }
    }

    /**
     * Fills Variable with the device paths and the config's global values.
     */
    public static void initVariable() {
        // Without a context, only the values that come from the config are set.
        Context context = CoreUtils.getContext();
        if (context != null) {
            Variable.PACKAGE_NAME = context.getPackageName();
            Variable.APP_VERSION_NAME = Util.getVersionName(context);
            File files = context.getExternalFilesDir(null);
            // The external files dir is null when shared storage is unavailable, in which case the
            // internal dir is used.
            if (files == null) {
                files = context.getFilesDir();
            }
            Variable.FILE_PATH = files.getAbsolutePath() + "/";
            Variable.IMAGE_PATH = Variable.FILE_PATH + "image/";
            // The downloaded config always lives in internal storage, whatever FILE_PATH is.
            Variable.CONFIG_PATH = context.getFilesDir().getAbsolutePath() + "/config/";
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = info != null ? context.getPackageManager().getApplicationLabel(info) : null;
            Variable.APP_NAME = getMultiValue(config_map, "attrs/appName", label != null ? label.toString() : "");
        }
        // The config's colour is used only when isColor accepts it; otherwise "#2f8dd2" is used.
        Variable.MAIN_COLOR = getMultiColor(config_map, "attrs/colorScheme", "#2f8dd2");
        // Only the exact text "1" turns this on.
        Variable.HAS_INVITATIONCODE = "1".equals(getMultiValue(config_map, "attrs/hasInvitationCode", "0"));
        // the app's keys on its server, sent with every request (HttpParamInterceptor)
        Variable.API_KEY = getMultiValue(config_map, "attrs/api_key", "");
        Variable.API_SITE_ID = getMultiValue(config_map, "attrs/api_site_id", "");
        Variable.API_IS_PLUS = getMultiValue(config_map, "attrs/api_is_plus", "0");
        Variable.CUSTOMER_ID = getMultiValue(config_map, "attrs/customer_id", "");
        Variable.CUSTOMER_KEY = getMultiValue(config_map, "attrs/customer_key", "");
        // lets the memory watchdog (AppService, AppJobIntentService) end the app in the background
        Variable.APP_AUTO_KILL = "1".equals(getMultiValue(config_map, "attrs/app_auto_kill", "0"));
        // WebSocket addresses of the content and module statistics (ws:// or wss://)
        Variable.CLOUDSTATISTICURL = getMultiValue(config_map, "api/cloud_statistics", "");
        Variable.SOCKETSTATISTICURL = getMultiValue(config_map, "api/socket_statistics", "");
        // The first menu sign, or "" when the config has no menu. In init's first pass this
        // reflects the previous menu.
        Variable.MainModuleSign = menuSigns.isEmpty() ? "" : menuSigns.get(0);
    }

    /**
     * Takes in the app data (answer of the config's app_api): its "module" list becomes the app
     * list shown in the menus.
     */
    public static void initAppData(String json) {
        // Empty text leaves the list built from the config in place.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.optJSONArray("module");
            if (array != null) {
                // An answer without a "module" array, or one that is not JSON, keeps the current
                // list and map.
                mAppList = JsonUtil.parseModuleList(array);
                Variable.mCusAppMap.clear();
                for (ModuleBean bean : mAppList) {
                    Variable.mCusAppMap.put(bean.getModule_id(), bean);
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "app data is not a JSON object");
        }
    }

    /**
     * The config text as stored; the shipped configs are plain JSON (a leading BOM is dropped).
     */
    public static String decodeJosn(String text) {
        if (text != null && text.startsWith("\uFEFF")) {
            return text.substring(1);
        }
        return text;
    }

    /**
     * The stream is closed even when a read fails, and it is closed here for the caller.
     */
    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding happens once, after all bytes are in. A multi-byte character split across
            // two 8192-byte reads therefore still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    // ---------------------------------------------------------------- modules

    /**
     * The module's data (sign, name, home, attrs, api as JSON text), or null for an unknown sign.
     * A sign with "/..." or "?..." appended is cut to the sign.
     */
    public static Map<String, String> getModuleData(String sign) {
        if (TextUtils.isEmpty(sign)) {
            return null;
        }
        // The cut is at the first '/' or '?'. For example, "news/detail?id=3" and "news?x=a/b"
        // both give "news".
        int cut = sign.length();
        for (char c : new char[]{'/', '?'}) {
            int i = sign.indexOf(c);
            if (i >= 0 && i < cut) {
                cut = i;
            }
        }
        return modules.get(sign.substring(0, cut));
    }

    /**
     * Signs of the main tabs, in order.
     */
    public static List<String> getMenuSigns() {
        // A read-only view of the live list, so it shows later reloads without being fetched
        // again.
        return Collections.unmodifiableList(menuSigns);
    }

    /**
     * True when the module is not one of the main tabs (it is opened from elsewhere, so no
     * bottom menu is under it).
     */
    public static boolean isMoreModule(String sign) {
        Map<String, String> data = getModuleData(sign);
        // An unknown sign also counts as not being a main tab.
        return data == null || !menuSigns.contains(data.get("sign"));
    }

    public static boolean isMultiAppModle() {
        return !TextUtils.isEmpty(Variable.MULTI_APP_ID);
    }

    /**
     * The first screen of the module named by the bundle's "sign", as a fragment carrying the
     * bundle as arguments; null when the module's home is no fragment of this app.
     */
    public static Fragment getFragment(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Map<String, String> data = getModuleData(bundle.getString("sign"));
        String home = data != null ? data.get("home") : null;
        if (TextUtils.isEmpty(home)) {
            return null;
        }
        // The class is resolved from the module's home plus "Fragment". A class that is missing or
        // not a Fragment gives null.
        Class<?> cls = Go2Util.findClass(home + "Fragment");
        if (cls == null || !Fragment.class.isAssignableFrom(cls)) {
            return null;
        }
        try {
            Fragment fragment;
            try {
                // The no-argument constructor is preferred. A constructor that exists but cannot
                // be called throws, which is caught below and gives null.
                fragment = (Fragment) cls.getDeclaredConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                // Some module screens take the launch data, with the module's title as
                // "moduleTitle", in their constructor.
                if (!bundle.containsKey("moduleTitle")) {
                    // The caller's bundle is changed in place and keeps "moduleTitle" afterwards.
                    bundle.putString("moduleTitle", data.get("name"));
                }
                fragment = (Fragment) cls.getDeclaredConstructor(Bundle.class).newInstance(bundle);
            }
            // The same bundle becomes the arguments in both paths, so the fragment can also read
            // it later through getArguments.
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            Log.w(TAG, "cannot create " + cls.getName() + ": " + e);
            return null;
        }
    }

    /**
     * The main screen: the tab host, or for a "drawer" main UI the screen with the slide menu.
     */
    public static Class<?> getMainActivity() {
        return mainUI == MainUI.tab ? MultiTabActivity.class : MainActivity.class;
    }

    /**
     * Asset paths of the first-run guide pictures (folder "guide"), in name order.
     */
    public static List<String> getGuidePicPath() {
        List<String> paths = new ArrayList<>();
        Context context = CoreUtils.getContext();
        if (context == null) {
            return paths;
        }
        try {
            String[] names = context.getAssets().list("guide");
            if (names != null) {
                // Plain string order, so "10.png" sorts before "2.png"; names need equal-length
                // numbers to stay in sequence.
                Arrays.sort(names);
                for (String name : names) {
                    paths.add("guide/" + name);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "no guide pictures");
        }
        return paths;
    }

    /**
     * The configured navigator data of id, as {id: data}.
     */
    public static String getNavData(String id) {
        JSONObject result = new JSONObject();
        try {
            // The data is put in as a string. For example, navigator {"home":{"a":1}} gives
            // {"home":"{\"a\":1}"}, not a nested object.
            String data = getMultiValue(config_map, "navigator/" + id, "");
            if (!TextUtils.isEmpty(data)) {
                result.put(id, data);
            }
        } catch (JSONException e) {
            Log.w(TAG, "navigator " + id + ": " + e.getMessage());
        }
        // An unknown id, or an id with an empty value, gives "{}".
        return result.toString();
    }

    /**
     * Share platforms named by attrs/share_plant (JSON array or comma separated).
     */
    public static List<String> readSharePlat() {
        return toList(getMultiValue(config_map, "attrs/share_plant", ""));
    }

    /**
     * The setting items a module fixes (attrs/solidify, JSON array or comma separated).
     */
    public static List<String> readModuleSolidify(Map<String, String> moduleData) {
        return toList(getMultiValue(moduleData, "attrs/solidify", ""));
    }

    private static List<String> toList(String value) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return list;
        }
        try {
            // A JSON array is taken element by element, without trimming and keeping empty
            // entries. Only text that is not an array is split on commas, and then "a, b,,c" gives
            // [a, b, c].
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (JSONException e) {
            for (String item : value.split(",")) {
                if (!TextUtils.isEmpty(item.trim())) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }

    /**
     * Marks a view whose horizontal swipes belong to the view itself, not to the screen.
     */
    public static void addIngoreView(View view) {
        if (view != null) {
            ignoreViews.add(new WeakReference<>(view));
        }
    }

    /**
     * Puts a loading animation into the layout.
     */
    public static void getLoadingGifView(Context context, LinearLayout layout) {
        if (layout == null) {
            return;
        }
        // A new view is added on every call; earlier loading views are not removed here.
        ImageView image = new ImageView(context);
        image.setImageDrawable(APNGDrawable.fromResource(context, com.zenbefen.android.factory.compbase.R.drawable.request_loading));
        // A 40dp square, centred. The layout's own gravity is changed to centre as well.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(40), Util.toDip(40));
        params.gravity = Gravity.CENTER;
        layout.setGravity(Gravity.CENTER);
        layout.addView(image, params);
    }

    // ---------------------------------------------------------------- values

    /**
     * The values of a JSON object as text (nested objects and arrays as JSON text); empty for
     * anything else.
     */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Null values are left out, so getMultiValue treats them as missing. Numbers and
                // booleans become text such as "12" or "true", and nested values become JSON text.
                if (!object.isNull(key)) {
                    map.put(key, object.get(key).toString());
                }
            }
        } catch (JSONException e) {
            // Text that is not a JSON object gives an empty map, never null.
            Log.w(TAG, "not a JSON object: " + json);
        }
        return map;
    }

    /**
     * A copy of the map with key set to value.
     */
    public static Map<String, String> replaceMap(Map<String, String> map, String key, String value) {
        // The given map is never changed, and a null map gives a map with just the one entry.
        Map<String, String> copy = map != null ? new HashMap<>(map) : new HashMap<String, String>();
        copy.put(key, value);
        return copy;
    }

    /**
     * The value at path ("attrs/CompSlider/titleHeight": first key in the map, the rest inside
     * the JSON text), or defaultValue when any step is missing.
     */
    public static String getMultiValue(Map<String, String> map, String path, String defaultValue) {
        if (map == null || TextUtils.isEmpty(path)) {
            return defaultValue;
        }
        // For "attrs/CompSlider/titleHeight", "attrs" is read from the map, its JSON text is
        // parsed to read "CompSlider", and that text is parsed to read "titleHeight". A step whose
        // text is not a JSON object ends in the default.
        String[] keys = path.split("/");
        String value = map.get(keys[0]);
        for (int i = 1; i < keys.length && value != null; i++) {
            try {
                JSONObject object = new JSONObject(value);
                value = object.has(keys[i]) && !object.isNull(keys[i]) ? object.get(keys[i]).toString() : null;
            } catch (JSONException e) {
                value = null;
            }
        }
        // A value that is present but empty is returned as "", not replaced by the default.
        return value != null ? value : defaultValue;
    }

    public static String getSingleValue(Map<String, String> map, String path, String defaultValue) {
        // Goes through the same path lookup as getMultiValue, so "a/b" paths work here too.
        return getMultiValue(map, path, defaultValue);
    }

    public static int getMultiNum(Map<String, String> map, String path, int defaultValue) {
        String value = getMultiValue(map, path, null);
        try {
            // Parsed as a float and then truncated: "12.7" gives 12 and "1e2" gives 100. Empty or
            // non-numeric text gives the default.
            return TextUtils.isEmpty(value) ? defaultValue : (int) Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float getMultiFloatNum(Map<String, String> map, String path, float defaultValue) {
        String value = getMultiValue(map, path, null);
        try {
            return TextUtils.isEmpty(value) ? defaultValue : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getMultiColor(Map<String, String> map, String path, String defaultColor) {
        String value = getMultiValue(map, path, null);
        // Only text isColor accepts is parsed. Anything else falls back to defaultColor, which is
        // parsed without that check.
        if (!TextUtils.isEmpty(value) && isColor(value)) {
            return parseColor(value);
        }
        return parseColor(defaultColor);
    }

    /**
     * The module's colour at path, else the main config's colour at mainPath, else defaultColor.
     */
    public static int getMultiColorByMain(Map<String, String> moduleData, Map<String, String> mainData,
                                          String path, String mainPath, String defaultColor) {
        // The module value wins only when it is a valid hex colour. An invalid module value does
        // not block the main config's value.
        String value = getMultiValue(moduleData, path, null);
        if (!TextUtils.isEmpty(value) && isColor(value)) {
            return parseColor(value);
        }
        return getMultiColor(mainData, mainPath, defaultColor);
    }

    /**
     * "#rgb", "#rrggbb" or "#aarrggbb" (the "#" may be left out); transparent when unreadable.
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        // The short form is doubled out, so "#f80" becomes "#ff8800".
        if (value.length() == 4) {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                    + value.charAt(3) + value.charAt(3);
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    private static boolean isColor(String value) {
        // An optional "#" followed by exactly 3, 6 or 8 hex digits. "#abcd" and named colours are
        // rejected.
        return value.trim().matches("#?([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
    }

    // ---------------------------------------------------------------- urls

    public static String getUrl(Map<String, String> apiData, String key) {
        return getUrl(apiData, key, null);
    }

    /**
     * The url configured at key (an "a/b" path) with params filled in: a "{name}" placeholder
     * takes its value, the others are appended as query parameters. The url always carries a
     * "?", so callers can append "&name=value". "" when the key is not configured.
     */
    public static String getUrl(Map<String, String> apiData, String key, Map<String, String> params) {
        // The key is a path, so "a/b" reaches a url nested inside an api object.
        String url = getMultiValue(apiData, key, "");
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "no api url for " + key);
            return "";
        }
        return getUrl(url, params);
    }

    public static String getUrl(String url) {
        return getUrl(url, null);
    }

    public static String getUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The server is swapped before any parameter is filled in, and a url without "?" gets one.
        StringBuilder result = new StringBuilder(pointAtServer(url.trim()));
        if (result.indexOf("?") < 0) {
            result.append('?');
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String name = entry.getKey();
                // A null value is sent as an empty value, never as "null".
                String value = entry.getValue() == null ? "" : entry.getValue();
                String placeholder = "{" + name + "}";
                int at = result.indexOf(placeholder);
                if (at >= 0) {
                    // Only the first "{name}" is replaced, and the value is URL-encoded.
                    result.replace(at, at + placeholder.length(), encode(value));
                } else {
                    char last = result.charAt(result.length() - 1);
                    // A "&" is added unless the url already ends in "?" or "&". For example,
                    // "a?x=1" plus y=2 gives "a?x=1&y=2", and "a" plus y=2 gives "a?y=2". Appended
                    // parameters follow the map's iteration order.
                    if (last != '?' && last != '&') {
                        result.append('&');
                    }
                    result.append(encode(name)).append('=').append(encode(value));
                }
            }
        }
        return result.toString();
    }

    /**
     * The weather API url for the city.
     */
    public static String getWeatherCloudUrl(String city) {
        Map<String, String> params = new HashMap<>();
        params.put("city", city == null ? "" : city);
        // The "weather" url either takes the city in a "{city}" placeholder or gets it appended as
        // "city=".
        return getUrl(api_map, "weather", params);
    }

    /**
     * Group 1 is the scheme with host and optional port, group 2 is the path, query and fragment,
     * which are kept as they are.
     */
    private static final Pattern ORIGIN = Pattern.compile("^(https?://[^/?#]+)(.*)$", Pattern.CASE_INSENSITIVE);

    private static String pointAtServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        Matcher matcher = ORIGIN.matcher(url);
        // Urls that are not http or https are left as they are, even when a server is set.
        if (!matcher.matches()) {
            return url;
        }
        // A trailing "/" on the property is dropped, so joining it with the path, which starts
        // with "/", does not give a double slash.
        String origin = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return origin + matcher.group(2);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported, so in practice the value is never returned unencoded.
            return value;
        }
    }
}
