/*
 * Reads notch presence and height from platform resources looked up by name in the android
 * package; getIdentifier returns 0 for a missing resource, so each method then falls back to false
 * or null.
 */
package com.lannorio.ui;

import android.content.Context;
import android.content.res.Resources;

/**
 * 联想刘海屏适配方案
 */
final class LenovoNotch implements NotchProvider {
    @Override
    public final boolean supportUniformAPI() {
        return true;
    }

    @Override
    public final boolean hasNotch(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_screen_has_notch", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    @Override
    public final boolean isFoldDisplay() {
        return false;
    }

    @Override
    public final int[] getNotchSize(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("notch_h", "integer", "android");
        if (id <= 0) {
            return null;
        }

        // The integer resource is used as is, with no dimension conversion, as the first inset
        // slot.
        return ScreenUtils.buildInsets(res.getInteger(id));
    }

}
