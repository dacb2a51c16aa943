/*
 * Calls static methods of the runtime class com.zenbefen.android.factory.AdCSPUtil through
 * reflection, so this code holds no compile-time reference to it. Each request builds a dynamic
 * proxy that implements the runtime listener interface AdCSPResponseListener. The proxy forwards
 * chosen callbacks, matched by method name, to an AdCDSPResponseListener. Every lookup or
 * invocation failure is caught and printed, so callers never see an exception and get no callback
 * when the class or method cannot be found.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AdCDSPUtil {

    /**
     * Calls the static getFeedAD with screen_index, position and ad_place_id unchanged. The first
     * argument of onAdLoadSuccess reaches successAD as a View, and the first argument of onClick
     * reaches click as a String.
     */
    public static void requestCDSPData(Context context, int screen_index, int position, String ad_place_id, final AdCDSPResponseListener listener) {
        try {
            Class<?> cls = Class.forName("com.zenbefen.android.factory.AdCSPUtil");
            Class<?> listenerCls = Class.forName("com.zenbefen.android.factory.AdCSPResponseListener");
            Method method = cls.getMethod("getFeedAD", int.class, int.class, String.class, listenerCls);
            // The proxy is defined in the context's class loader. The handler returns null for
            // every call, which Proxy accepts only for methods returning void or an object type.
            Object obj = Proxy.newProxyInstance(context.getClassLoader(),
                    new Class[]{listenerCls},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // Matching is by name alone, so overloads sharing a name are treated
                            // alike and any other listener method is ignored.
                            if (TextUtils.equals(method.getName(), "onAdLoadSuccess")) {
                                // A null listener is allowed; the request still runs and the
                                // callbacks are dropped.
                                if (listener != null) {
                                    listener.successAD((View) args[0]);
                                }
                            } else if (TextUtils.equals(method.getName(), "onClick")) {
                                if (listener != null) {
                                    listener.click((String) args[0]);
                                }
                            }
                            return null;
                        }
                    });
            // null is the receiver because the target is called as a static method. For an
            // instance method, Method.invoke would throw NullPointerException, which is caught
            // below.
            method.invoke(null, screen_index, position, ad_place_id, obj);
        } catch (Exception e) {
            // Exceptions thrown inside the target arrive wrapped in InvocationTargetException and
            // also end here.
            e.printStackTrace();
        }
    }


    /**
     * Same steps as requestCDSPData but calls getBannerAD, with the same callback mapping.
     */
    public static void requestCDSPBannerData(Context context, int screen_index, int position, String ad_place_id, final AdCDSPResponseListener listener) {
        try {
            Class<?> cls = Class.forName("com.zenbefen.android.factory.AdCSPUtil");
            Class<?> listenerCls = Class.forName("com.zenbefen.android.factory.AdCSPResponseListener");
            Method method = cls.getMethod("getBannerAD", int.class, int.class, String.class, listenerCls);
            Object obj = Proxy.newProxyInstance(context.getClassLoader(),
                    new Class[]{listenerCls},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (TextUtils.equals(method.getName(), "onAdLoadSuccess")) {
                                if (listener != null) {
                                    listener.successAD((View) args[0]);
                                }
                            } else if (TextUtils.equals(method.getName(), "onClick")) {
                                if (listener != null) {
                                    listener.click((String) args[0]);
                                }
                            }
                            return null;
                        }
                    });
            method.invoke(null, screen_index, position, ad_place_id, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Calls getAdDataFromCDSP with only the proxy. Only newsDetailData is forwarded, its first
     * argument cast to a Bundle; load and click callbacks are ignored.
     */
    public static void requestNewsData(Context context, final AdCDSPResponseListener listener) {
        try {
            Class<?> cls = Class.forName("com.zenbefen.android.factory.AdCSPUtil");
            Class<?> listenerCls = Class.forName("com.zenbefen.android.factory.AdCSPResponseListener");
            Method method = cls.getMethod("getAdDataFromCDSP", listenerCls);
            Object obj = Proxy.newProxyInstance(context.getClassLoader(),
                    new Class[]{listenerCls},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (TextUtils.equals(method.getName(), "newsDetailData")) {
                                if (listener != null) {
                                    listener.newsDetailData((Bundle) args[0]);
                                }
                            }
                            return null;
                        }
                    });
            method.invoke(null, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param adView 需要重置cdsp 状态的广告view
     * @param ad_index 广告视图 item在ListView里面的位置
     */
    public static void resetCDSPState(View adView, int ad_index) {
        try {
            Class<?> cls = Class.forName("com.zenbefen.android.factory.AdCSPUtil");
            // The lookup needs exactly a (View, int) signature; no listener or proxy is involved
            // here.
            Method method = cls.getMethod("setCSDPState", View.class, int.class);
            method.invoke(null, adView, ad_index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three callbacks have empty bodies and none is abstract, so a subclass overrides only the
     * ones it needs.
     */
    public abstract static class AdCDSPResponseListener {
        public void successAD(View adView) {
        }

        public void click(String clickUrl) {
        }

        public void newsDetailData(Bundle data) {
        }
    }

}
