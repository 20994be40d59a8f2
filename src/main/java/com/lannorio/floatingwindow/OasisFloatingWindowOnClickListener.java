/*
 * Drags a window-manager view by following raw screen coordinates. ACTION_DOWN records the touch
 * point. Each ACTION_MOVE adds the change since the last event to the shared layout params and
 * calls updateViewLayout. The listener always returns false, so the event also reaches the view's
 * own handling.
 */
package com.lannorio.floatingwindow;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lannorio.Logger.Logger;

public class OasisFloatingWindowOnClickListener implements View.OnTouchListener {
    public static String Tag = OasisFloatingWindowOnClickListener.class.getSimpleName();
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    /**
     * Last raw touch position seen, updated on down and after every move.
     */
    private int x;
    private int y;

    public OasisFloatingWindowOnClickListener(WindowManager.LayoutParams params, WindowManager windowManager) {
        this.layoutParams = params;
        this.windowManager = windowManager;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (layoutParams == null || windowManager == null) {
            Logger.e(Tag, "onTouch ("+view+"): layoutParams or windowManager is null!!!!!!!!!!!!!!!!!!");
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int nowX = (int) event.getRawX();
                int nowY = (int) event.getRawY();
                // Example: with the last point at (100, 200) and the new one at (112, 195), the
                // view moves by +12 and -5. Then (112, 195) becomes the last point.
                int movedX = nowX - x;
                int movedY = nowY - y;
                x = nowX;
                y = nowY;

                layoutParams.x = layoutParams.x + movedX;
                layoutParams.y = layoutParams.y + movedY;
                // 更新悬浮球控件位置
                windowManager.updateViewLayout(view, layoutParams);
                break;
            default:
                break;
        }
        return false;
    }
}
