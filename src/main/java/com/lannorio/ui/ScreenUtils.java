/*
 * Shared helpers for the notch providers: status bar height from a platform resource, hidden
 * system properties read through reflection, single-value inset arrays, a rotation-adjusted screen
 * size and the Activity's visible rectangle.
 */
package com.lannorio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import java.lang.reflect.Method;

public final class ScreenUtils {

    /**
     * Returns 0 when the platform has no status_bar_height resource.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }

        return 0;
    }

    /**
     * Returns null when the reflected call fails; the receiver passed to invoke is ignored because
     * get is static.
     */
    static String getSystemProperty(String key) {
        String value = null;
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            value = (String) get.invoke(systemProperties, key);
        } catch (Exception e) {
            Log.e("Oasis.UI", "[ScreenUtils]Get system property failed.", e);
        }

        return value;
    }

    /**
     * Builds {top, 0, 0, 0}, so buildInsets(80) gives {80, 0, 0, 0}.
     */
    static int[] buildInsets(int top) {
        int[] insets = new int[4];
        insets[0] = top;
        insets[1] = 0;
        insets[2] = 0;
        insets[3] = 0;
        return insets;
    }

    static int[] getScreenSize(Display display) {
        Point real;

        // getRealSize exists from API 17 and covers the whole display; older versions fall back to
        // the metrics of the app area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            real = new Point();
            display.getRealSize(real);

        } else {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            real = new Point(dm.widthPixels, dm.heightPixels);
        }

        // portrait rotations give [y, x], the others [x, y]
        int rotation = display.getRotation();
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            return new int[] {real.y, real.x};
        }

        return new int[] {real.x, real.y};
    }

    /**
     * Requires an Activity context; the rect is in the decor view's own coordinates, so its width
     * and height give the visible area.
     */
    static Rect getVisibleRect(Context context) {
        Activity activity = (Activity) context;
        Rect visibleRect = new Rect();
        activity.getWindow().getDecorView().getLocalVisibleRect(visibleRect);

        return visibleRect;
    }
}
