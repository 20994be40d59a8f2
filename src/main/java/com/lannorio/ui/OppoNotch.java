/*
 * Handles one vendor's devices. Notch presence comes from a package manager system feature, and
 * fold support from a reflected feature-config manager. Notch height comes from a screen property
 * read through the hidden SystemProperties class. Reflection failures turn into false or null
 * rather than exceptions.
 */
package com.lannorio.ui;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

final class OppoNotch implements NotchProvider {
    /**
     * Any Throwable, including a missing class or method, yields null.
     */
    private static String readHeteromorphism() {
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method get = systemPropertiesClass.getMethod("get", String.class);
            return (String) get.invoke(null, "ro.oppo.screen.heteromorphism");
        } catch (Throwable throwable) {
            //ignore
        }

        return null;
    }

    @Override
    public final boolean supportUniformAPI() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    @Override
    public final boolean hasNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public final boolean isFoldDisplay() {
        Class<?> manager;
        try {
            manager = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Method getInstance = manager.getMethod("getInstance");
            Object instanceManager = getInstance.invoke(null);
            Method hasFeature = manager.getDeclaredMethod("hasFeature", String.class);
            // Only a Boolean result is accepted; any other return value falls through to false.
            Object result = hasFeature.invoke(instanceManager, "oplus.hardware.type.fold");
            if (result instanceof Boolean) {
                return (boolean) result;
            }
        } catch (ClassNotFoundException e) {
            //ignore
        } catch (Exception e) {
            Log.e("Oasis.UI", "[OppoNotch]" + "get foldable failed.", e);
        }

        return false;
    }

    @Override
    public final int[] getNotchSize(Context context) {
        String notchSize = readHeteromorphism();
        if (null == notchSize) {
            return null;
        }

        // Expects two points separated by ':', each written as 'x,y'; the height is the difference
        // of their y values. For '100,0:400,80' the parts are ['100','0'] and ['400','80'], giving
        // 80 - 0 = 80 in the first inset slot. A non-numeric y value makes parseInt throw out of
        // this method.
        String[] points = notchSize.split(":");
        if (null == points || 2 != points.length) {
            return null;
        }

        String[] rectTop = points[0].split(",");
        String[] rectBot = points[1].split(",");

        int top = Integer.parseInt(rectTop[1]);
        int bottom = Integer.parseInt(rectBot[1]);

        return ScreenUtils.buildInsets(bottom - top);
    }
}
