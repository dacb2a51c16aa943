/*
 * Loads classes by name at run time and calls their constructors, instance methods or static
 * methods, catching Throwable so that a missing class or member, an access failure or an exception
 * inside the target ends as a debug log and a null result. invokeByConstructor tries a public
 * constructor first and falls back on invokeByStaticMethod. A null result cannot be told apart
 * from a target that really returns null or is void.
 */
package com.zenbefen.android.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reflection by class name for optional modules. Every failure (class or member absent, or an
 * exception thrown inside) is logged and gives null.
 */
public class ReflectUtil {

    private static final String TAG = "ReflectUtil";

    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            LogUtil.d(TAG, "no class " + className);
            return null;
        }
    }

    /**
     * Calls an instance method on a new instance made with the no-argument constructor.
     */
    public static Object invoke(String className, String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Class<?> cls = Class.forName(className);
            // A new instance is built on every call, so no state carries over between calls; a
            // class without a usable no-argument constructor ends in the catch.
            Object instance = cls.getDeclaredConstructor().newInstance();
            // getMethod finds public methods only, inherited ones included.
            Method method = cls.getMethod(methodName, parameterTypes);
            return method.invoke(instance, args);
        } catch (Throwable e) {
            LogUtil.d(TAG, className + "." + methodName + " failed: " + e);
            return null;
        }
    }

    public static Object invokeByStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Class<?> cls = Class.forName(className);
            Method method = cls.getMethod(methodName, parameterTypes);
            // A null receiver means methodName must be static; an instance method fails here and
            // gives null.
            return method.invoke(null, args);
        } catch (Throwable e) {
            LogUtil.d(TAG, className + "." + methodName + " failed: " + e);
            return null;
        }
    }

    /**
     * Makes the object with the given constructor; when that fails, asks the class's static
     * factory method instead.
     */
    public static Object invokeByConstructor(String className, Class<?>[] constructorTypes, Object[] constructorArgs,
                                             String methodName, Class<?>[] methodTypes, Object[] methodArgs) {
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> constructor = cls.getConstructor(constructorTypes);
            return constructor.newInstance(constructorArgs);
        } catch (Throwable e) {
            LogUtil.d(TAG, "constructor of " + className + " failed: " + e);
        }
        // Reached only after the constructor attempt failed, since success returns above.
        return invokeByStaticMethod(className, methodName, methodTypes, methodArgs);
    }
}
