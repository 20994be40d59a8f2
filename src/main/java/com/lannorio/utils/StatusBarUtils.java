package com.lannorio.utils;

import android.content.Context;

import com.lannorio.ui.ScreenUtils;

/**
 * Status bar measures for screens outside com.lannorio.ui.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }
}
