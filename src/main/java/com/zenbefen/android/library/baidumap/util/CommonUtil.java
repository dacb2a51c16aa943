/*
 * Looks up static members of classes by name at run time, so callers need no compile-time link to
 * those classes.
 */
package com.zenbefen.android.library.baidumap.util;

import com.zenbefen.android.util.ReflectUtil;

import java.lang.reflect.Field;

/**
 * Reflection into the app's configuration class, which the map library does not link against.
 */
public class CommonUtil {

    public static final String CONFIGURATION_CLASS = "com.zenbefen.android.factory.util.ConfigureUtils";

    /**
     * The static field's value, or null when the class or field is missing.
     */
    public static Object getStaticField(String className, String fieldName) {
        try {
            // getField finds only public fields, inherited ones included; a non-static field makes
            // get(null) throw, and that is caught too.
            Field field = Class.forName(className).getField(fieldName);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeByStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object[] args) {
        // Calls go through ReflectUtil, so its handling of missing classes or methods applies
        // here.
        return ReflectUtil.invokeByStaticMethod(className, methodName, parameterTypes, args);
    }
}
