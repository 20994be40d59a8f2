/*
 * Public, mutable fields holding default floating-window layout values: wrap-content size,
 * top-left gravity with zero pixel offsets, half transparency and RGBA_8888 format.
 */
package com.lannorio.floatingwindow;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

public class OasisAgeLevelFloatingWindowParams{
    public int width = WindowManager.LayoutParams.WRAP_CONTENT; //窗口的宽度
    public int height = WindowManager.LayoutParams.WRAP_CONTENT;//窗口的高度
    /**
     * Together these flags pass touches outside the window to the windows behind it and keep the
     * window from taking input focus.
     */
    public int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;  //窗口的属性
    public float alpha = 0.5F;  //透明度
    public int gravity = Gravity.LEFT|Gravity.TOP;  //窗口位置
    public int format = PixelFormat.RGBA_8888; //像素格式
    public int x = 0;   //X轴偏移，单位px
    public int y = 0;   //Y轴偏移，单位px
}
