/*
 * Answers notch questions on one vendor's devices by reflecting into the system class
 * HwNotchSizeUtil, which is loaded through the caller's class loader. loadHwClass and
 * findNotchSizeMethod cache their lookups in instance fields, so later calls reuse the class and
 * the Method. A failed class load is remembered and never retried. hasNotch and getNotchSize
 * return false or null below API 26, or when the class cannot be loaded. supportUniformAPI and
 * isFoldDisplay instead look only at the OS version, the model string and a system property.
 */
package com.lannorio.ui;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

final class HuaweiNotch implements NotchProvider {
    private Class<?> hwNotchClass = null;
    /**
     * Set once loadClass throws ClassNotFoundException; from then on loadHwClass returns null at
     * once.
     */
    private boolean classLookupFailed = false;
    private Method notchSizeMethod = null;

    /**
     * Returns the cached Method or looks it up on clazz; a missing method leaves the field null,
     * so the lookup is tried again on the next call.
     */
    private Method findNotchSizeMethod(Class<?> clazz) {
        if (null != notchSizeMethod) {
            return notchSizeMethod;
        }

        try {
            notchSizeMethod = clazz.getMethod("getNotchSize");
        } catch (NoSuchMethodException e) {
            Log.e("Oasis.UI", "[HuaweiNotch]" + "getNotchSize NoSuchMethodException");
        }

        return notchSizeMethod;
    }

    /**
     * A cached class is returned as is and a remembered failure returns null; otherwise one
     * loadClass attempt decides which of the two fields gets set.
     */
    private Class loadHwClass(Context context) {
        if (null != hwNotchClass) {
            return hwNotchClass;
        }

        if (classLookupFailed) {
            return null;
        }

        try {
            ClassLoader cl = context.getClassLoader();
            hwNotchClass = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
        } catch (ClassNotFoundException e) {
            classLookupFailed = true;
            Log.e("Oasis.UI", "[HuaweiNotch]" + "HwNotchSizeUtil ClassNotFoundException");
        }

        return hwNotchClass;
    }

    @Override
    public final boolean supportUniformAPI() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }

        String model = Build.MODEL;
        // API 28 or later counts as supporting the platform cutout API, except for models whose
        // name contains this string.
        return !model.contains("nova 4");
    }

    @Override
    public final boolean hasNotch(Context context) {
        // N_MR1 is API 25, so only API 26 and later reach the reflection.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return false;
        }

        Class hwClass = loadHwClass(context);
        if (null == hwClass) {
            return false;
        }

        boolean result = false;

        try {
            Method hasNotchInScreen = hwClass.getMethod("hasNotchInScreen");
            // hasNotchInScreen is a static method, so the receiver passed to invoke is ignored;
            // any reflection failure leaves result false.
            result = (boolean) hasNotchInScreen.invoke(hwClass);
        } catch (NoSuchMethodException e) {
            Log.e("Oasis.UI", "[HuaweiNotch]" + "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Oasis.UI", "[HuaweiNotch]" + "Invoke method failed.", e);
        }

        return result;
    }

    @Override
    public final boolean isFoldDisplay() {
        String foldDisplay = ScreenUtils.getSystemProperty("ro.config.hw_fold_disp");
        // Any non-empty value of the property means a fold display; a null from a failed read, or
        // an empty string, means not.
        return null != foldDisplay && !foldDisplay.isEmpty();
    }

    @Override
    public final int[] getNotchSize(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return null;
        }

        Class hwClass = loadHwClass(context);
        if (null == hwClass) {
            return null;
        }

        Method method = findNotchSizeMethod(hwClass);
        if (null == method) {
            return null;
        }

        try {
            // Only index 1 of the returned array is used, and it becomes the first slot of the
            // insets, so a reply of {a, b} yields {b, 0, 0, 0}.
            int[] value = (int[]) method.invoke(hwClass);
            if (null == value) {
                return null;
            }

            return ScreenUtils.buildInsets(value[1]);

        } catch (Exception e) {
            Log.e("Oasis.UI", "[HuaweiNotch]" + "Invoke method failed.", e);
        }

        return null;
    }
}
