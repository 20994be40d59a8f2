/*
 * Detects the notch from a global setting and a reflected static flag, and sizes it from a
 * platform dimension resource. hasNotch first checks whether the user setting hides the fringe,
 * then reads the boolean field. getNotchSize reports the pixel size of fringe_height through
 * buildInsets.
 */
package com.lannorio.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;

final class MeizuNotch implements NotchProvider {
    @Override
    public final boolean supportUniformAPI() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    @Override
    public final boolean hasNotch(Context context) {
        Log.i("MeizuNotch", "SDK_VERSION:" + Build.VERSION.SDK_INT);

        // Settings.Global exists from API 17. A value of exactly 1 reports no notch, while the
        // default 0 or any other value falls through to the feature flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int fringeHide = Settings.Global.getInt(context.getContentResolver(), "mz_fringe_hide", 0);
            Log.i("MeizuNotch", "fringeHide:" + fringeHide);

            if (1 == fringeHide) {
                return false;
            }
        }

        try {
            Class FlymeFeature = Class.forName("flyme.config.FlymeFeature");
            Field field = FlymeFeature.getDeclaredField("IS_FRINGE_DEVICE");
            // The field is static, so get takes null; a missing class or field, or a non-boolean
            // value, lands in the catch and the method returns false.
            return (boolean) field.get(null);
        } catch (Exception e) {
            Log.e("MeizuNotch", "hasNotch throw exception.", e);
        }

        return false;
    }

    @Override
    public final boolean isFoldDisplay() {
        return false;
    }

    @Override
    public final int[] getNotchSize(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("fringe_height", "dimen", "android");
        if (id <= 0) {
            return null;
        }

        // getDimensionPixelSize converts the dimension to whole pixels before it becomes the first
        // inset slot.
        return ScreenUtils.buildInsets(res.getDimensionPixelSize(id));
    }
}
