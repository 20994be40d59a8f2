/*
 * Static entry point that picks one NotchProvider per process from Build.BRAND and forwards notch,
 * fold and API-support queries to it. hasNotch stores its context in a static field, and
 * getSafeAreaPadding, getScreenLayout and getScreenSize read that field, so hasNotch must be
 * called first or they fail on a null context. On API 28 and above the safe-area padding comes
 * from the platform DisplayCutout of the stored Activity; below that, it comes from the provider.
 */
package com.lannorio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowManager;

public final class NotchUtils {
    /**
     * Holds the last context passed to hasNotch; it stays referenced until the next hasNotch call
     * replaces it.
     */
    private static Context context = null;
    private static NotchProvider provider = null;

    /**
     * Creates the provider on first use and returns the cached one afterwards. Brand matching
     * ignores case, and any brand not listed gets ModelListNotch, which knows only a fixed set of
     * models.
     */
    private static NotchProvider detectProvider() {
        if (null != provider) {
            return provider;
        }

        String brand = Build.BRAND;

        if (brand.equalsIgnoreCase("xiaomi")) {
            provider = new XiaomiNotch();
        } else if (brand.equalsIgnoreCase("HUAWEI") || brand.equalsIgnoreCase("HONOR")) {
            provider = new HuaweiNotch();
        } else if (brand.equalsIgnoreCase("OPPO")) {
            provider = new OppoNotch();
        } else if (brand.equalsIgnoreCase("vivo")) {
            provider = new VivoNotch();
        } else if (brand.equalsIgnoreCase("Meizu")) {
            provider = new MeizuNotch();
        } else if (brand.equalsIgnoreCase("Lenovo")) {
            provider = new LenovoNotch();
        } else {
            provider = new ModelListNotch();
        }

        return provider;
    }

    public static boolean hasNotch(Context context) {
        NotchUtils.context = context;
        return detectProvider().hasNotch(NotchUtils.context);
    }

    public static int[] getSafeAreaPadding() {
        // 9.0以上版本支持全面屏统一API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Requires the context from hasNotch to be an Activity whose decor view already has
            // root window insets.
            Activity activity = (Activity) context;
            DisplayCutout cutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (null == cutout) {
                return null;
            }

            // Order is left, top, right, bottom, taken from the cutout's safe insets.
            int[] insets = new int[4];
            insets[0] = cutout.getSafeInsetLeft();
            insets[1] = cutout.getSafeInsetTop();
            insets[2] = cutout.getSafeInsetRight();
            insets[3] = cutout.getSafeInsetBottom();

            return insets;

        } else {
            // Below API 28 the provider's own array is returned, and its layout depends on which
            // provider was chosen.
            return detectProvider().getNotchSize(context);
        }
    }

    /**
     * 获取当前屏幕 Size : small, normal, large, xlage
     */
    public static int getScreenLayout() {
        // Keeps only the size bits of screenLayout, giving one of the
        // Configuration.SCREENLAYOUT_SIZE_ values.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * 获取系统默认的屏幕尺寸参数
     */
    public static int[] getScreenSize() {
        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (null == systemService) {
            return null;
        }

        Display display = systemService.getDefaultDisplay();
        return ScreenUtils.getScreenSize(display);
    }

    /**
     * 是否支持折叠屏幕
     */
    public static boolean isFoldDisplay() {
        return detectProvider().isFoldDisplay();
    }

    /**
     * 是否支持使用9.0以上版本的统一API
     */
    public static boolean supportUniformAPI() {
        return detectProvider().supportUniformAPI();
    }
}
