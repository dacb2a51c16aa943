/*
 * Turns a target string or a screen name into an Activity launch. goTo splits a target into query
 * values, a sign and an optional Stem. The Stem becomes a class by trying each package in PACKAGES
 * through reflection, while a bare sign goes to openModule, which chooses from the module config.
 * Every launch passes through start and intent. They wrap a copy of the caller's bundle as the
 * "extra" extra, add NEW_TASK outside an Activity and fall back to the application context for
 * null. Targets that cannot be resolved are logged and dropped, never thrown.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.util.CoreUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Navigation. A target is written "sign/Stem?name=value&..." (join): Stem is the class name of
 * the screen without "Activity"; without a Stem ("sign" or "sign?...") it is the module's first
 * screen. The launch data goes in the intent's "extra" bundle: the caller's bundle plus "sign",
 * the query values and "title". http(s) links open in the web screen. A Stem with no screen in
 * this app opens nothing.
 */
public class Go2Util {
    private static final String TAG = "Go2Util";
    /**
     * Root package; PACKAGES and the fallback names built by getActivityName and getClassName all
     * start from it.
     */
    private static final String FACTORY = "com.zenbefen.android.factory.";
    /** Packages holding screens, searched in this order. */
    private static final String[] PACKAGES = {
            FACTORY, FACTORY + "main.", FACTORY + "images.", FACTORY + "picshare.", FACTORY + "fragment.",
            FACTORY + "welcome.", FACTORY + "base.", FACTORY + "views.swipeback."
    };
    /**
     * Used when attrs/shareStyle is unset, and again when the configured style has no screen
     * class.
     */
    private static final String DEFAULT_SHARE_STYLE = "2";

    /**
     * "sign/Stem?name=value&..." (no "/Stem" when stem is empty).
     */
    public static String join(String sign, String stem, Map<String, String> params) {
        // A null sign yields a target beginning with "/Stem" or "?", which goTo reads as an empty
        // sign.
        StringBuilder target = new StringBuilder(sign == null ? "" : sign);
        if (!TextUtils.isEmpty(stem)) {
            target.append('/').append(stem);
        }
        // Keys and values are appended without encoding, so a value must not contain '&' if
        // parseParams is to read it back whole; a null value becomes "". Example: sign "news",
        // stem "Detail", {id: "7"} gives "news/Detail?id=7".
        if (params != null && !params.isEmpty()) {
            target.append('?');
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    target.append('&');
                }
                first = false;
                target.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return target.toString();
    }

    /**
     * "a=1&b=2" to {a: 1, b: 2}.
     */
    public static Map<String, String> parseParams(String query) {
        // LinkedHashMap keeps the query's order; a repeated name keeps its last value in its first
        // position.
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        for (String pair : query.split("&")) {
            // Empty pieces from "a=1&&b=2" or a trailing '&' are skipped. A name without '=' maps
            // to "", and only the first '=' splits, so "k=a=b" gives k mapped to "a=b".
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    /**
     * Opens outLink when it is set, else target (both as written by join, or http links).
     */
    public static void goTo(Context context, String target, String outLink, String title, Bundle bundle) {
        // outLink wins even when target is also set; only one of them is ever opened.
        String link = !TextUtils.isEmpty(outLink) ? outLink : target;
        if (TextUtils.isEmpty(link)) {
            Log.w(TAG, "nothing to open");
            return;
        }
        link = link.trim();
        // The caller's bundle is copied so added keys never leak back into it; title overrides a
        // bundled "title" only when non-empty.
        Bundle extra = bundle != null ? new Bundle(bundle) : new Bundle();
        if (!TextUtils.isEmpty(title)) {
            extra.putString("title", title);
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            extra.putString("url", link);
            start(context, findClass("WebActivity"), extra, -1);
            return;
        }
        String path = link;
        // Query values go in before "sign", so a query named "sign" is overwritten by the path's
        // sign. They also override same-named bundle keys, title included.
        int q = link.indexOf('?');
        if (q >= 0) {
            for (Map.Entry<String, String> entry : parseParams(link.substring(q + 1)).entrySet()) {
                extra.putString(entry.getKey(), entry.getValue());
            }
            path = link.substring(0, q);
        }
        // Only the first '/' splits, so "news/Detail/x" gives sign "news" and stem "Detail/x",
        // which findClass cannot resolve; nothing opens.
        int slash = path.indexOf('/');
        String sign = slash >= 0 ? path.substring(0, slash) : path;
        String stem = slash >= 0 ? path.substring(slash + 1) : "";
        extra.putString("sign", sign);
        if (TextUtils.isEmpty(stem)) {
            openModule(context, sign, extra);
        } else {
            start(context, findClass(stem + "Activity"), extra, -1);
        }
    }

    /**
     * Opens outLink (or a module target) like goTo.
     */
    public static void startModule(Context context, String link, Bundle bundle) {
        // The link goes in as outLink with an empty target, so an empty link only logs.
        goTo(context, "", link, "", bundle);
    }

    /**
     * Opens the screen Stem of module sign; title (when set) goes into the bundle.
     */
    public static void startDetailActivity(Context context, String sign, String stem, String title, Bundle bundle) {
        // Goes through goTo, so an empty stem opens the module's first screen through openModule.
        goTo(context, join(sign, stem, null), "", title, bundle);
    }

    /**
     * As startDetailActivity, for a result: context must be an Activity.
     */
    public static void startDetailActivityForResult(Context context, String sign, String stem, String title,
                                                    Bundle bundle, int requestCode) {
        // Bypasses goTo so the request code reaches start. The stem is used as-is, with no query
        // parsing and no module fallback. With a non-Activity context the screen still opens, but
        // no result comes back.
        Bundle extra = bundle != null ? new Bundle(bundle) : new Bundle();
        extra.putString("sign", sign);
        if (!TextUtils.isEmpty(title)) {
            extra.putString("title", title);
        }
        start(context, findClass(stem + "Activity"), extra, requestCode);
    }

    /**
     * The share screen of the configured share style (attrs/shareStyle); shareMap values fill in
     * what the bundle leaves empty.
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, HashMap<String, String> shareMap) {
        // Bundle values win: a shareMap entry is copied only when the bundle's string under that
        // key is missing or empty. "sign" is set last and always overrides.
        Bundle extra = bundle != null ? new Bundle(bundle) : new Bundle();
        if (shareMap != null) {
            for (Map.Entry<String, String> entry : shareMap.entrySet()) {
                if (TextUtils.isEmpty(extra.getString(entry.getKey()))) {
                    extra.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        extra.putString("sign", sign);
        // Example: style "3" looks up CompShareStyle3Activity. If no such class exists it uses
        // CompShareStyle2Activity, and if that is missing too, start logs and opens nothing.
        String style = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shareStyle", DEFAULT_SHARE_STYLE);
        Class<?> cls = findClass("CompShareStyle" + style + "Activity");
        if (cls == null) {
            cls = findClass("CompShareStyle" + DEFAULT_SHARE_STYLE + "Activity");
        }
        start(context, cls, extra, -1);
    }

    /**
     * write: the comment editor; otherwise the comment list.
     */
    public static void goToComment(Context context, String sign, boolean write, Bundle bundle) {
        // title is null here, so a "title" already in the bundle is kept.
        startDetailActivity(context, sign, write ? "CreateComment" : "CommentList", null, bundle);
    }

    /**
     * The phone/email bind screen; the bundle's "opration_type" says which flow.
     */
    public static void goBindActivity(Context context, String sign, Bundle bundle) {
        startDetailActivity(context, sign, "RegisterBase", null, bundle);
    }

    /**
     * The user center: the module named by attrs/userCenterSign.
     */
    public static void goUserCenterActivity(Context context, String sign) {
        // sign is used only in the log message; the user-center module opens through goTo with no
        // bundle, which leads to openModule.
        String userCenter = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userCenterSign", "");
        if (TextUtils.isEmpty(userCenter)) {
            Log.w(TAG, "no user center configured (from " + sign + ")");
            return;
        }
        goTo(context, join(userCenter, "", null), "", "", null);
    }

    /**
     * The album picker (max count etc. in the bundle, CameraConfig keys).
     */
    public static void go2ImagesSelection(Context context, Bundle bundle) {
        Bundle extra = bundle != null ? new Bundle(bundle) : new Bundle();
        start(context, findClass("ImagesSelectionActivity"), extra, -1);
    }

    /**
     * The preview of the picked pictures (ImagesPreviewActivity).
     */
    public static void go2ImagesPreview(Context context, Bundle bundle) {
        start(context, findClass("ImagesPreviewActivity"), bundle != null ? new Bundle(bundle) : new Bundle(), -1);
    }

    public static void goCamera(Context context, String sign, int type, int maxImages, int maxVideoSeconds,
                                boolean isCallbackItem, boolean showAlbum, boolean isFromGroupBuy, int minVideoSeconds,
                                boolean cutVideo, String nextClassName, boolean showVideo, boolean showPicture) {
        // Same launch with compress false.
        goCamera(context, sign, type, maxImages, maxVideoSeconds, isCallbackItem, showAlbum, isFromGroupBuy,
                minVideoSeconds, cutVideo, nextClassName, showVideo, showPicture, false);
    }

    /**
     * The camera screen. After a shot it opens nextClassName (a Stem of the same module) or, with
     * none, announces the result by the camera broadcast.
     */
    public static void goCamera(Context context, String sign, int type, int maxImages, int maxVideoSeconds,
                                boolean isCallbackItem, boolean showAlbum, boolean isFromGroupBuy, int minVideoSeconds,
                                boolean cutVideo, String nextClassName, boolean showVideo, boolean showPicture,
                                boolean compress) {
        // The camera screen receives only sign, maxImages, isCallbackItem, isFromGroupBuy and,
        // when non-empty, nextClassName.
        Bundle extra = new Bundle();
        extra.putString("sign", sign);
        extra.putInt(CameraConfig.camera_image_max_num, maxImages);
        extra.putBoolean(CameraConfig.camera_is_callback_item, isCallbackItem);
        extra.putBoolean(CameraConfig.camera_is_from_groupbuy, isFromGroupBuy);
        if (!TextUtils.isEmpty(nextClassName)) {
            extra.putString(CameraConfig.camera_next_className, nextClassName);
        }
        start(context, findClass("CameraActivity"), extra, -1);
    }

    /**
     * Full class name of screen Stem ("com.zenbefen.android.factory." + Stem + "Activity" unless
     * the class lives in another package of the app).
     */
    public static String getActivityName(String stem) {
        // Uses the same package search as launches, so the name matches what start would open; an
        // unresolved stem gets the root-package guess.
        Class<?> cls = findClass(stem + "Activity");
        return cls != null ? cls.getName() : FACTORY + stem + "Activity";
    }

    /**
     * Full class name of a bean.
     */
    public static String getClassName(String beanName) {
        // Pure string building; nothing checks that the bean class exists.
        return FACTORY + "bean." + beanName;
    }

    /**
     * The app class with that simple name, from the screen packages; null when there is none.
     */
    static Class<?> findClass(String simpleName) {
        // The first package holding a class of that name wins, so a same-named class in an earlier
        // package shadows later ones. Any class is returned, not only screens; callers check
        // Activity or Fragment themselves.
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + simpleName);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }

    /**
     * A module's first screen: its tab when it is a tab of the main tabs, else its activity, else
     * its fragment in ModuleActivity (so a module tapped in the slide menu of a "drawer" main UI
     * opens over that menu).
     */
    private static void openModule(Context context, String sign, Bundle extra) {
        // A sign with no module config is logged and ignored.
        if (ConfigureUtils.getModuleData(sign) == null) {
            Log.w(TAG, "unknown module " + sign);
            return;
        }
        // In the tab main UI, a module for which isMoreModule is false is shown by bringing the
        // main activity back with the extra. CLEAR_TOP with SINGLE_TOP reuses an existing main
        // activity, which gets the intent through onNewIntent, and closes the screens above it.
        if (ConfigureUtils.mainUI == ConfigureUtils.MainUI.tab && !ConfigureUtils.isMoreModule(sign)) {
            Intent intent = intent(context, ConfigureUtils.getMainActivity(), extra);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context(context).startActivity(intent);
            return;
        }
        // "home" names the screen without its suffix; e.g. home "NewsList" tries NewsListActivity
        // first, then NewsListFragment, each through the package search.
        String home = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "home", "");
        Class<?> activity = TextUtils.isEmpty(home) ? null : findClass(home + "Activity");
        if (activity != null && Activity.class.isAssignableFrom(activity)) {
            start(context, activity, extra, -1);
            return;
        }
        Class<?> fragment = TextUtils.isEmpty(home) ? null : findClass(home + "Fragment");
        if (fragment != null && Fragment.class.isAssignableFrom(fragment)) {
            // The fragment class is only checked here, not passed on; ModuleActivity gets the same
            // extra, with "sign" in it.
            start(context, ModuleActivity.class, extra, -1);
            return;
        }
        Log.w(TAG, "module " + sign + " has no screen in this app (home " + home + ")");
    }

    private static void start(Context context, Class<?> cls, Bundle extra, int requestCode) {
        // Rejects missing classes and classes that are not Activities, logging the sign from the
        // extra; every launch path in this class goes through this check.
        if (cls == null || !Activity.class.isAssignableFrom(cls)) {
            Log.w(TAG, "no screen for " + extra.getString("sign") + " / " + (cls != null ? cls.getName() : "unknown stem"));
            return;
        }
        Context ctx = context(context);
        Intent intent = intent(ctx, cls, extra);
        // A result is requested only for a non-negative code from an Activity context; otherwise
        // the screen opens normally.
        if (requestCode >= 0 && ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else {
            ctx.startActivity(intent);
        }
    }

    private static Intent intent(Context context, Class<?> cls, Bundle extra) {
        // The bundle travels as one Bundle extra named "extra", not as separate intent extras, so
        // receivers read that key first.
        Intent intent = new Intent(context(context), cls);
        intent.putExtra("extra", extra);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context, such as the application fallback.
        if (!(context(context) instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static Context context(Context context) {
        if (context != null) {
            return context;
        }
        // Lets callers without a screen still navigate; the BaseApplication fallback is not an
        // Activity, so intent() adds NEW_TASK.
        return BaseApplication.getInstance() != null ? BaseApplication.getInstance() : CoreUtils.getContext();
    }
}
