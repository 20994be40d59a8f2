/*
 * Acts as the fallback provider for brands that have no dedicated class: it recognizes two model
 * substrings and treats only those as notched. getNotchSize pairs each model with a fixed real
 * screen size and hands it to computeInsets, which compares that size with the visible area of the
 * Activity's decor view.
 */
package com.lannorio.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;

public final class ModelListNotch implements NotchProvider {

    @Override
    public final boolean supportUniformAPI() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    @Override
    public final boolean hasNotch(Context context) {
        String model = Build.MODEL;
        if (model.contains("DE106") || model.contains("XT1943-1")) {
            return true;
        }

        return false;
    }

    /**
     * Requires an Activity context. Summing width and height makes the test ignore orientation:
     * for DE106 the real sum is 2242 + 1080 = 3322, and a visible rect of 1080 x 2242 also sums to
     * 3322, so the status bar height is returned; a smaller visible area returns null.
     */
    private static int[] computeInsets(Context context, Point realSize) {
        Rect visibleRect = ScreenUtils.getVisibleRect(context);
        int visibleSum = visibleRect.width() + visibleRect.height();
        int realSum = realSize.x + realSize.y;

        if (visibleSum >= realSum) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            return ScreenUtils.buildInsets(statusBarHeight);
        }

        return null;
    }

    @Override
    public final boolean isFoldDisplay() {
        return false;
    }

    @Override
    public final int[] getNotchSize(Context context) {
        String model = Build.MODEL;
        Point realSize;

        if (model.contains("DE106")) {
            realSize = new Point(2242, 1080);
        } else if (model.contains("XT1943-1")) {
            realSize = new Point(2246, 1080);
        } else {
            return null;
        }

        return computeInsets(context, realSize);
    }
}
