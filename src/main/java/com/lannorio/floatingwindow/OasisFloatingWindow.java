/*
 * Shows and hides a draggable overlay view, inflated from a layout resource and added through the
 * window manager of the latest created activity. The constructor registers the object as an
 * activity listener. On each onCreate it removes any view still shown and keeps a weak reference
 * to the new activity. showAgeLevelFloatingWindow turns JSON into window layout params and posts
 * the inflate-and-add work to the UI thread. hideAgeLevelFloatingWindow posts the removal. A
 * boolean flag, set on the calling thread, stops repeated calls, and the view field is written
 * only inside the posted UI-thread work.
 */
package com.lannorio.floatingwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;
import com.lannorio.ui.floatingwindow.FloatingWindowAgent;

import java.lang.ref.WeakReference;

public class OasisFloatingWindow extends FloatingWindowAgent implements ActivityListener {
    public static String Tag = OasisFloatingWindow.class.getSimpleName();

    /**
     * Volatile so that a caller thread running hideAgeLevelFloatingWindow sees the view stored by
     * the UI-thread runnable in show.
     */
    private volatile View ageLevelFloatingView;
    private boolean       isShowedAgeLevelFloatingWindow;
    /**
     * Starts as an empty reference, so show returns false until the first onCreate. It is weak so
     * the listener does not keep a replaced activity alive.
     */
    WeakReference<Activity> mainActivity = new WeakReference<>(null);

    public OasisFloatingWindow() {
        Logger.d(Tag, "OasisFloatingWindow create.");
        // Registering here means onCreate callbacks arrive from construction on, which is how
        // mainActivity gets set.
        ActivityManager.registerListener(this);
    }

    protected void finalize() {
        ActivityManager.unregisterListener(this);
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        // A view still shown on the previous activity is removed from it first.
        hideAgeLevelFloatingWindow();
        mainActivity = new WeakReference<>(activity);
        // Resets the flag so the next show attaches a new view to this activity rather than
        // returning early.
        isShowedAgeLevelFloatingWindow = false;
    }

    @Override
    public boolean isSupportAgeLevelFloatingWindow() {
        // Reads the resource through ActivityManager.getActivity(), not the stored weak reference,
        // so the value follows that activity's resource configuration.
        boolean active = ActivityManager.getActivity().getResources().getBoolean(R.bool.active_oasis_age_level_floating_window);
        Logger.d(Tag, "isSupportAgeLevelFloatingWindow: "+active);
        return active;
    }

    @Override
    public boolean showAgeLevelFloatingWindow(final String jsonParams) {
        Logger.d(Tag, "showAgeLevelFloatingWindow: " + jsonParams);

        // A second show while the flag is set returns true without adding a second view.
        if(isShowedAgeLevelFloatingWindow) {
            return true;
        }

        if(mainActivity == null || mainActivity.get() == null) {
            Logger.e(Tag, "showAgeLevelFloatingWindow: mainActivity is null!!!!!!!!!!!!!!!!");
            return false;
        }

        final Activity activity = this.mainActivity.get();
        // The application context is used only for inflating; the window manager and root come
        // from the activity so the view is attached to that activity's window.
        final Context context = OasisApplication.getOasisApplicationContext();

        // The flag is set as soon as the work is posted, before addView has run, so a failed show
        // can clear it again. A hide call in between can find ageLevelFloatingView still null.
        isShowedAgeLevelFloatingWindow = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{

                    // 转换data
                    Gson gson = new Gson();
                    // Gson returns null for a null input, which the next check replaces with
                    // default params. JSON fields that are absent keep the params class defaults.
                    OasisAgeLevelFloatingWindowParams windowParams = gson.fromJson(jsonParams,OasisAgeLevelFloatingWindowParams.class);
                    if(windowParams == null) {
                        windowParams = new OasisAgeLevelFloatingWindowParams();
                    }

                    // 获取在onCreate状态下的WindowManager
                    WindowManager windowManager = activity.getWindowManager();
                    // The content root is passed only as the inflate parent so the layout's own
                    // layout attributes resolve. attachToRoot is false, keeping the view out of
                    // the activity hierarchy.
                    ViewGroup rootViewGroup = activity.findViewById(android.R.id.content);

                    // 构造WindowManager参数
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.width   = windowParams.width;
                    params.height  = windowParams.height;
                    params.flags   = windowParams.flags;
                    params.gravity = windowParams.gravity;
                    params.format  = windowParams.format;
                    params.x       = windowParams.x;
                    params.y       = windowParams.y;
                    params.alpha   = windowParams.alpha;

                    // 获取<oasis_age_level_floating_window.xml>的view
                    View ageLevelFloatingView = LayoutInflater.from(context)
                            .inflate(R.layout.oasis_age_level_floating_window, rootViewGroup, false);

                    ageLevelFloatingView.setAlpha(windowParams.alpha);
                    // The touch listener gets this same params object, so drags change its x and y
                    // in place.
                    ageLevelFloatingView.setOnTouchListener(new OasisFloatingWindowOnClickListener(params, windowManager));

                    // 显示view
                    windowManager.addView(ageLevelFloatingView, params);

                    // The field is set only after addView succeeds. If addView throws, the
                    // previous value stays and the catch clears the flag.
                    OasisFloatingWindow.this.ageLevelFloatingView = ageLevelFloatingView;
                } catch(Exception ex) {
                    Logger.e(Tag, "showAgeLevelFloatingWindow: has an exception: "+ex);
                    // Clearing the flag lets a later show try again.
                    isShowedAgeLevelFloatingWindow = false;
                }
            }
        });

        // Returns true as soon as the work is posted, even if that posted work later fails and
        // logs an exception.
        return true;
    }

    @Override
    public boolean hideAgeLevelFloatingWindow() {
        Logger.d(Tag, "hideAgeLevelFloatingWindow.");

        // Nothing shown counts as a successful hide.
        if(!isShowedAgeLevelFloatingWindow) {
            return true;
        }
        // The flag is cleared before the checks below, so a hide that returns false still leaves
        // the state as not shown.
        isShowedAgeLevelFloatingWindow = false;

        if(mainActivity == null || mainActivity.get() == null) {
            Logger.e(Tag, "showAgeLevelFloatingWindow: mainActivity is null!!!!!!!!!!!!!!!!");
            return false;
        }
        if(ageLevelFloatingView == null) {
            Logger.e(Tag, "hideAgeLevelFloatingWindow error: isShowedAgeLevelFloatingWindow is true, but ageLevelFloatingView is null!!!!!!!!!!!!!!");
            return false;
        }

        final Activity activity = mainActivity.get();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    WindowManager windowManager = activity.getWindowManager();
                    // Removes whatever the field holds when the runnable runs, not a reference
                    // captured at call time.
                    windowManager.removeView(OasisFloatingWindow.this.ageLevelFloatingView);
                    OasisFloatingWindow.this.ageLevelFloatingView = null;
                } catch(Exception ex) {
                    Logger.e(Tag, "hideAgeLevelFloatingWindow: has an exception: "+ex);
                }
            }
        });

        return true;
    }

}
