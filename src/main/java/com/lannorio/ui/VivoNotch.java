/*
 * Uses the reflected FtFeature and FtDeviceInfo system classes to answer notch and fold questions,
 * and a fixed list of model substrings to size the notch. The FtFeature class is cached after a
 * successful load, while a failed load is retried on each hasNotch call. For a listed model the
 * notch size equals the status bar height; other models get null.
 */
package com.lannorio.ui;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * vivo刘海屏及异形屏适配
 *
 * 9.0以上版本支持全面屏统一API
 */
final class VivoNotch implements NotchProvider {
    /**
     * Cached after the first successful loadClass; stays null while loading fails.
     */
    private Class<?> ftFeatureClass = null;

    private Class loadFtFeatureClass(Context context) {
        if (null != ftFeatureClass) {
            return ftFeatureClass;
        }

        try {
            ClassLoader cl = context.getClassLoader();
            ftFeatureClass = cl.loadClass("android.util.FtFeature");
        } catch (ClassNotFoundException e) {
            Log.e("Oasis.UI", "[VivoNotch]" + "FtFeature ClassNotFoundException");
        }

        return ftFeatureClass;
    }

    @Override
    public final boolean supportUniformAPI() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    @Override
    public final boolean hasNotch(Context context) {
        Class ftFeature = loadFtFeatureClass(context);
        if (null == ftFeature) {
            return false;
        }

        boolean result = false;

        try {
            Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport", int.class);
            // Calls the static method with a fixed feature flag; any failure leaves the result
            // false.
            result = (boolean) isFeatureSupport.invoke(ftFeature, 0x00000020);
        } catch (NoSuchMethodException e) {
            Log.e("Oasis.UI", "[VivoNotch]" + "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Oasis.UI", "[VivoNotch]" + "Invoke method failed.", e);
        }

        return result;
    }

    @Override
    public final boolean isFoldDisplay() {
        boolean foldable = false;
        try {
            Class<?> configClass = Class.forName("android.util.FtDeviceInfo");
            Method deviceType = configClass.getMethod("getDeviceType");
            // Only the exact string "foldable" counts; a null type or a failed call yields false.
            String type = (String) deviceType.invoke(configClass);
            foldable = "foldable".equals(type);
        } catch (Exception e) {
            Log.e("Oasis.UI", "[VivoNotch]" + "check foldable failed.", e);
            e.printStackTrace();
        }

        return foldable;
    }

    @Override
    public final int[] getNotchSize(Context context) {
        // Returns null when no window manager service is available, before the model check runs.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null == wm) {
            return null;
        }

        String model = Build.MODEL;
        // Matching is by substring, so any model name containing one of these tokens qualifies.
        if (model.contains("V1813A") || model.contains("Z1") || model.contains("Y85")
                || model.contains("Y93") || model.contains("V1818CA") || model.contains("V1818CT")
                || model.contains("V1732A") || model.contains("Y83")) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            return ScreenUtils.buildInsets(statusBarHeight);
        }

        return null;
    }
}
