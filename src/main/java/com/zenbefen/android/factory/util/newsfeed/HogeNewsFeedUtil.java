/*
 * Reaches an optional news-feed SDK only by reflection, so the app builds and runs without it on
 * the classpath. initNewsFeeds must run first: it stores the SDK instance in the static sdk field,
 * and every other call checks that field, falling back to an error callback or a debug log when it
 * is null. Each call looks up its SDK method by name and exact parameter types at call time. A
 * mismatch surfaces as an exception, which is logged and, for detail loads, also reported to the
 * callback.
 */
package com.zenbefen.android.factory.util.newsfeed;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.base.BaseApplication;

import java.lang.reflect.Method;

/**
 * Bridge to the optional third-party news-feed SDK ("CompNewsFeedsSDK"), reached by reflection
 * through its adapter class. Without the SDK detail requests fail (onResponseError) and browse
 * tracking is only logged.
 */
public class HogeNewsFeedUtil {

    private static final String TAG = "HogeNewsFeedUtil";
    private static final String SDK_CLASS = "com.zenbefen.android.newsfeeds.NewsFeedsSDKAdapter";

    /**
     * Shared by all calls: null until a successful init, and set back to null whenever an init
     * fails, including a later failed re-init.
     */
    private static Object sdk;

    /** Starts the SDK with the app's key and secret from the config. */
    public static void initNewsFeeds(BaseApplication application, String appKey, String appSecret) {
        // An empty key returns before anything is touched, so an instance from an earlier init
        // stays in use.
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(SDK_CLASS);
            // The static init is invoked with a null receiver, and its return value becomes the
            // instance the other methods call.
            sdk = clazz.getMethod("init", Context.class, String.class, String.class)
                    .invoke(null, application, appKey, appSecret);
        } catch (Exception e) {
            sdk = null;
            Log.i(TAG, "news-feed SDK not available: " + e);
        }
    }

    /** The news detail (JSON) of the SDK's content id. */
    public static void loadNewsDetails(String infoId, INewsFeedsCallBack callBack) {
        if (sdk == null) {
            if (callBack != null) {
                callBack.onResponseError("news-feed SDK not available");
            }
            return;
        }
        try {
            // getMethod matches declared types exactly, so the SDK method must declare its second
            // parameter as Object for this lookup to succeed.
            Method method = sdk.getClass().getMethod("loadNewsDetails", String.class, Object.class);
            method.invoke(sdk, infoId, callBack);
        } catch (Exception e) {
            Log.w(TAG, "loadNewsDetails", e);
            if (callBack != null) {
                // Exceptions thrown inside the SDK arrive wrapped in InvocationTargetException, so
                // the text passed on is that wrapper's string.
                callBack.onResponseError(String.valueOf(e));
            }
        }
    }

    /** The device id the SDK reports with (the Android id). */
    public static String getUniqueIDImp(Activity activity) {
        // Falls back to the application context when no activity is given, since the ANDROID_ID
        // lookup needs only a content resolver.
        Context context = activity != null ? activity : BaseApplication.getInstance();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null: an unset id becomes an empty string.
        return id == null ? "" : id;
    }

    /**
     * Reports how a news item was read: ids, channel, type, time spent (ms) and the part read
     * (0 to 1).
     */
    public static void trackNewsBrowse(String rectId, String infoId, String channelTag, String infoType,
                                       long duration, double readProgress) {
        if (sdk == null) {
            Log.d(TAG, "browse " + infoId + " " + duration + "ms " + readProgress);
            return;
        }
        try {
            // The primitive long.class and double.class must match the SDK signature; invoke boxes
            // and unboxes the values.
            sdk.getClass().getMethod("trackNewsBrowse", String.class, String.class, String.class, String.class,
                    long.class, double.class).invoke(sdk, rectId, infoId, channelTag, infoType, duration, readProgress);
        } catch (Exception e) {
            Log.w(TAG, "trackNewsBrowse", e);
        }
    }
}
