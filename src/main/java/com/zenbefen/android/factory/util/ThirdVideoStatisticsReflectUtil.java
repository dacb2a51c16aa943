/*
 * Forwards video playback milestones to an optional adapter class found by name at run time. Each
 * public method calls invoke with a method name and exact parameter types. invoke reports whether
 * the call ran, and only initVideoGridSum uses that result, to tell the caller's failure callback.
 * The other calls repeat the lookup every time and only log when the adapter is absent.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;

import java.lang.reflect.Method;

/**
 * Video statistics for the optional GridSum SDK, reached by reflection through the app's adapter
 * class for it (as ThirdStatisticsReflectUtil does for the other analytics SDKs). When the adapter
 * is not bundled or its init fails, the caller's failure callback is told; the later calls are
 * then skipped.
 */
public class ThirdVideoStatisticsReflectUtil {

    private static final String TAG = "ThirdVideoStatistics";
    private static final String GRIDSUM_VIDEO = "com.zenbefen.android.factory.GridSumVideoUtils";

    public static void initVideoGridSum(Context context, ThirdVideoStatisticsBean video, GetVideoInfoListener infoListener,
                                        ThirdVideoStatisticsUtil.IInitFailedCallBack callBack) {
        // The bean and listener are matched as Object parameters, so the adapter's init must
        // declare (Context, Object, Object).
        boolean done = invoke("init", new Class[]{Context.class, Object.class, Object.class}, context, video, infoListener);
        // failed() runs when the class or method is missing or init throws; a null callBack is
        // allowed.
        if (!done && callBack != null) {
            callBack.failed();
        }
    }

    public static void beginPreparing() {
        invoke("beginPreparing", new Class[]{});
    }

    public static void endPreparing(ThirdVideoStatisticsBean video) {
        invoke("endPreparing", new Class[]{Object.class}, video);
    }

    public static void endPlay() {
        invoke("endPlay", new Class[]{});
    }

    public static void onPause() {
        invoke("onPause", new Class[]{});
    }

    public static void onResume() {
        invoke("onResume", new Class[]{});
    }

    /** playState is one of ThirdVideoStatisticsUtil.PLAYING ... SEEKING. */
    public static void onStateChanged(int playState) {
        invoke("onStateChanged", new Class[]{int.class}, playState);
    }

    public static void destory() {
        invoke("destory", new Class[]{});
    }

    /** True when the adapter method ran without throwing. */
    private static boolean invoke(String methodName, Class<?>[] types, Object... args) {
        try {
            Method method = Class.forName(GRIDSUM_VIDEO).getMethod(methodName, types);
            method.invoke(null, args);
            // Reached only when the adapter method returned normally; both catch branches fall
            // through to false.
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.d(TAG, GRIDSUM_VIDEO + "." + methodName + " not available");
        } catch (Exception e) {
            Log.w(TAG, GRIDSUM_VIDEO + "." + methodName, e);
        }
        return false;
    }
}
