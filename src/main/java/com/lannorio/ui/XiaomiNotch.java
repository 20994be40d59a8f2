/*
 * Answers notch and fold questions from system properties read through the hidden SystemProperties
 * class, and sizes the notch in one of two ways. For two listed model substrings, it compares the
 * real screen size with the Activity's visible area. When the window fills the screen, it builds a
 * rotation-dependent four-value array from the status bar height. Every other model reads the
 * notch_height dimension resource into a single-value inset array.
 */
package com.lannorio.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

final class XiaomiNotch implements NotchProvider {
    /**
     * Property whose integer value 1 marks a notched device.
     */
    private static final String NOTCH_PROPERTY_NAME = "ro.miui.notch";
    /**
     * Property whose integer value 2 marks a fold display.
     */
    private static final String FOLD_TYPE_NAME = "persist.sys.muiltdisplay_type";

    @Override
    public final boolean supportUniformAPI() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    @Override
    public final boolean hasNotch(Context context) {
        // Stays 0 when reflection fails, so a failure reports no notch.
        int result = 0;
        try {
            Class systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            Object value = getInt.invoke(systemProperties, NOTCH_PROPERTY_NAME, 0);
            if (null == value) {
                return false;
            }

            result = (int) value;

        } catch (Exception e) {
            Log.e("XiaomiNotch", "hasNotch throw exception.", e);
        }

        return result == 1;
    }

    @Override
    public final boolean isFoldDisplay() {
        int foldType = 0;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getDeclaredMethod("getInt", String.class, int.class);
            // A missing property reads as the default 0, so only the value 2 reports a fold
            // display.
            foldType = (int) getInt.invoke(systemProperties, FOLD_TYPE_NAME, 0);
        } catch (Exception e) {
            Log.e("Oasis.UI", "[XiaomiNotch]" + "Get foldType failed.", e);
        }

        return foldType == 2;
    }

    @Override
    public final int[] getNotchSize(Context context) {
        String model = Build.MODEL;

        if (model.contains("PLAY") || model.contains("Redmi 6 Pro")) {
            // Only the sum of the two entries is used below, so their rotation-dependent order
            // does not matter here.
            int[] screenSize = ScreenUtils.getScreenSize(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
            Rect visibleRect = ScreenUtils.getVisibleRect(context);
            int realSum = screenSize[0] + screenSize[1];
            int visibleSum = visibleRect.width() + visibleRect.height();
            // Equal or larger sums mean the window fills the screen: a 1080 x 2280 screen and a
            // 1080 x 2280 visible rect both sum to 3360, so an array is built, while a visible
            // height cut short by the status bar returns null.
            if (visibleSum >= realSum) {
                int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager == null) {
                    return null;
                }
                Display defaultDisplay = windowManager.getDefaultDisplay();
                int[] screen = ScreenUtils.getScreenSize(defaultDisplay);
                int screenWidth = screen[0];
                int screenHeight = screen[1];

                int rotation = defaultDisplay.getRotation();

                int[] insets = new int[4];

                // Each rotation puts the status bar height in a different slot and subtracts it
                // from the width or the height. With screen = {2280, 1080} and a status bar of 80,
                // ROTATION_0 gives {0, 80, 2280, 1000}; an unknown rotation gives {0, 0, width,
                // height}.
                switch (rotation) {
                    case Surface.ROTATION_0:
                        insets[0] = 0;
                        insets[1] = statusBarHeight;
                        insets[2] = screenWidth;
                        insets[3] = screenHeight - statusBarHeight;
                        break;
                    case Surface.ROTATION_90:
                        insets[0] = statusBarHeight;
                        insets[1] = 0;
                        insets[2] = screenWidth - statusBarHeight;
                        insets[3] = screenHeight;
                        break;
                    case Surface.ROTATION_270:
                        insets[0] = 0;
                        insets[1] = 0;
                        insets[2] = screenWidth - statusBarHeight;
                        insets[3] = screenHeight;
                        break;
                    case Surface.ROTATION_180:
                        insets[0] = 0;
                        insets[1] = 0;
                        insets[2] = screenWidth;
                        insets[3] = screenHeight - statusBarHeight;
                        break;
                    default:
                        insets[0] = 0;
                        insets[1] = 0;
                        insets[2] = screenWidth;
                        insets[3] = screenHeight;
                }

                return insets;

            } else {
                return null;
            }

        } else {
            Resources res = context.getResources();
            // Returns null when the platform has no notch_height dimension.
            int id = res.getIdentifier("notch_height", "dimen", "android");
            if (id <= 0) {
                return null;
            }

            return ScreenUtils.buildInsets(res.getDimensionPixelSize(id));
        }
    }
}
