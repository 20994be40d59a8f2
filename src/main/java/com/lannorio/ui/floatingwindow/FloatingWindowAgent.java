/*
 * Picks one process-wide floating-window agent. createInstance reads a class name from a string
 * resource and builds that class by reflection. If that gives nothing, it falls back to this class
 * itself and records this in useDefault. getInstance only returns the stored object, so
 * createInstance must run first. The base methods only log and return fixed answers: show gives
 * false, hide gives true and support gives false.
 */
package com.lannorio.ui.floatingwindow;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.R;

public class FloatingWindowAgent implements ActivityListener {
    private static FloatingWindowAgent instance = null;
    private static boolean useDefault = false;

    public static FloatingWindowAgent createInstance(Context context) {
        assert(instance == null);
        try {
            String strFloatingWindowAgentClassName = context.getString(R.string.oasis_floating_window);
            // An empty resource string skips reflection and goes straight to the default agent
            // below.
            if (strFloatingWindowAgentClassName.length() > 0) {
                Class<?> floatingWindowAgentClass = Class.forName(strFloatingWindowAgentClassName);

                Logger.i("FloatingWindowAgent", "Create the FloatingWindowAgent:" + strFloatingWindowAgentClassName);
                // newInstance needs a public no-argument constructor. Any failure here, including
                // a ClassCastException when the loaded class is not a FloatingWindowAgent, is
                // caught below and leaves instance null.
                instance = (FloatingWindowAgent) floatingWindowAgentClass.newInstance();
            }
        } catch (Exception e) {
            Logger.e("FloatingWindowAgent", "Create FloatingWindowAgent failed.", e);
        }

        // Reached when the resource was empty or reflection failed. In both cases the fallback
        // object is used and useDefault becomes true.
        if (instance == null) {
            Logger.i("FloatingWindowAgent", "Create default FloatingWindowAgent.");
            instance = new FloatingWindowAgent();
            useDefault = true;
        }

        return instance;
    }

    public static FloatingWindowAgent getInstance() {
        assert(instance != null);
        return instance;
    }

    public boolean showAgeLevelFloatingWindow(String title){
        Logger.d("DefaultFloatingWindowAgent", "showAgeLevelFloatingWindow: " + title);
        return false;
    }

    public boolean hideAgeLevelFloatingWindow(){
        Logger.d("DefaultFloatingWindowAgent", "hideAgeLevelFloatingWindow: ");
        return true;
    }

    public boolean isSupportAgeLevelFloatingWindow(){
        Logger.d("DefaultFloatingWindowAgent", "isSupportAgeLevelFloatingWindow.");
        return false;
    }

    public boolean isUseDefault() {
        Logger.d("DefaultFloatingWindowAgent", "isUseDefault: " + FloatingWindowAgent.useDefault);
        return FloatingWindowAgent.useDefault;
    }
}
