/*
 * Forwards start, lifecycle and event calls to optional statistics libraries by class name. Every
 * public method names a class and a public static method with its exact parameter types and hands
 * them to invoke. invoke looks the method up with Class.forName and getMethod and calls it with a
 * null receiver. Because classes are resolved at run time, the app runs whether or not each
 * library is bundled, and a missing class or method only writes a debug log. No call throws to the
 * caller.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;

import java.lang.reflect.Method;

/**
 * Third-party statistics SDKs (Umeng, Baidu Mobstat, MAgent, Shareinstall, GridSum, iResearch,
 * SHW), each optional: they are reached by reflection, the analytics SDK classes directly or the
 * app's adapter classes for them; a missing SDK is skipped.
 */
public class ThirdStatisticsReflectUtil {

    private static final String TAG = "ThirdStatistics";

    private static final String UMENG = "com.umeng.analytics.MobclickAgent";
    private static final String BAIDU = "com.baidu.mobstat.StatService";
    /**
     * These name the app's own adapter classes, not the libraries; each adapter must declare the
     * exact signatures used below.
     */
    private static final String MAGENT = "com.zenbefen.android.factory.MAgentUtils";
    private static final String SHAREINSTALL = "com.zenbefen.android.factory.ShareinstallUtils";
    private static final String GRIDSUM = "com.zenbefen.android.factory.GridSumUtils";
    private static final String IRS = "com.zenbefen.android.factory.IrsStatUtils";
    private static final String SHW = "com.zenbefen.android.factory.SHWUtils";

    public static void initUmeng(Context context) {
        // The 0 is boxed to Integer for the varargs call and unboxed by Method.invoke into the int
        // parameter.
        invoke(UMENG, "setScenarioType", new Class[]{Context.class, int.class}, context, 0);
    }

    public static void initBaiduMTJ(Context context) {
        invoke(BAIDU, "start", new Class[]{Context.class}, context);
    }

    public static void initMAgent(Context context) {
        invoke(MAGENT, "initMAgent", new Class[]{Context.class}, context);
    }

    public static void initShareinstall(Context context) {
        invoke(SHAREINSTALL, "init", new Class[]{Context.class}, context);
    }

    public static void initGridSum() {
        // An empty type array selects the no-argument init, and the empty varargs array matches
        // it.
        invoke(GRIDSUM, "init", new Class[]{});
    }

    public static void initIrsStat(Context context) {
        invoke(IRS, "init", new Class[]{Context.class}, context);
    }

    public static void initSHW() {
        invoke(SHW, "init", new Class[]{});
    }

    public static void onResumeUmeng(Context context) {
        invoke(UMENG, "onResume", new Class[]{Context.class}, context);
    }

    public static void onPauseUmeng(Context context) {
        invoke(UMENG, "onPause", new Class[]{Context.class}, context);
    }

    public static void onResumeBaiduMTJ(Context context) {
        invoke(BAIDU, "onResume", new Class[]{Context.class}, context);
    }

    public static void onPauseBaiduMTJ(Context context) {
        invoke(BAIDU, "onPause", new Class[]{Context.class}, context);
    }

    public static void onResumeMAgent(Context context) {
        invoke(MAGENT, "onResume", new Class[]{Context.class}, context);
    }

    public static void onPauseMAgent(Context context) {
        invoke(MAGENT, "onPause", new Class[]{Context.class}, context);
    }

    /** A custom event (name and label) for MAgent. */
    public static void onEventMAgent(Context context, String eventName, String label) {
        invoke(MAGENT, "onEvent", new Class[]{Context.class, String.class, String.class}, context, eventName, label);
    }

    public static void onEventGridSum(Activity activity, ThirdActionStatisticsBean bean) {
        // The bean is matched as an Object parameter, so the adapter's onEvent must declare
        // (Activity, Object). A method taking ThirdActionStatisticsBean itself would not be found,
        // and the call would only log.
        invoke(GRIDSUM, "onEvent", new Class[]{Activity.class, Object.class}, activity, bean);
    }

    public static void onEventIrsArticle(Context context, ThirdActionStatisticsBean bean) {
        invoke(IRS, "onArticle", new Class[]{Context.class, Object.class}, context, bean);
    }

    public static void onEventIrsArticleFinish(Context context, ThirdActionStatisticsBean bean) {
        invoke(IRS, "onArticleFinish", new Class[]{Context.class, Object.class}, context, bean);
    }

    public static void onEventIrsArticleCollect(Context context, ThirdActionStatisticsBean bean) {
        invoke(IRS, "onArticleCollect", new Class[]{Context.class, Object.class}, context, bean);
    }

    public static void onEventIrsVideo(Context context, ThirdActionStatisticsBean bean) {
        invoke(IRS, "onVideo", new Class[]{Context.class, Object.class}, context, bean);
    }

    /** An SHW event ("comeIn", "leave", "playVideo", ...) with its data. */
    public static void onEventSHW(Bundle data, String eventType) {
        invoke(SHW, "onEvent", new Class[]{Bundle.class, String.class}, data, eventType);
    }

    private static void invoke(String className, String methodName, Class<?>[] types, Object... args) {
        try {
            // getMethod finds only public methods and matches parameter types exactly, with no
            // widening or subtype matching.
            Method method = Class.forName(className).getMethod(methodName, types);
            // The null receiver needs a static method; an instance method throws
            // NullPointerException, which is caught below.
            method.invoke(null, args);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.d(TAG, className + "." + methodName + " not available");
        } catch (Exception e) {
            // Other failures are logged as warnings and swallowed, including an exception thrown
            // inside the library (wrapped in InvocationTargetException) and wrong argument types.
            Log.w(TAG, className + "." + methodName, e);
        }
    }
}
