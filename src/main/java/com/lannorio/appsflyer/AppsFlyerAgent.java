/*
 * Creates the single attribution agent at startup. createInstance reads a class name from
 * resources and builds that class by reflection; if that yields nothing, it makes a plain instance
 * and sets useDefault. Each instance joins the application and activity listener lists in its
 * constructor and leaves them in finalize. getInstance expects createInstance to have run first;
 * the asserts check the order only when assertions are enabled.
 */
package com.lannorio.appsflyer;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

/**
 * Attribution agent chosen from appsflyer_agent_class. An empty name, or any failure loading the
 * class, gives this class itself: no deep links or conversion data arrive and the UID is "".
 */
public class AppsFlyerAgent implements ApplicationListener, ActivityListener {

    private static AppsFlyerAgent instance = null;
    private static boolean useDefault = false;
    protected static Context appContext;

    public static AppsFlyerAgent createInstance(Context context) {
        assert instance == null;
        appContext = context;
        try {
            String className = context.getString(R.string.appsflyer_agent_class);
            // An empty name skips reflection, so the fallback below applies.
            if (className.length() > 0) {
                Class<?> cls = Class.forName(className);
                Logger.i("AppsFlyerAgent", "Create the AppsFlyerAgent:" + className);
                // The named class needs a public no-argument constructor and must be a subclass;
                // otherwise the exception goes to the catch, instance stays null, and the fallback
                // is used.
                instance = (AppsFlyerAgent) cls.newInstance();
            }
        } catch (Exception e) {
            Logger.e("AppsFlyerAgent", "Create AppsFlyer agent failed.", e);
        }
        // Reached both when the name is empty and after a failure.
        if (instance == null) {
            Logger.i("AppsFlyerAgent", "Create default AppsFlyerAgent.");
            instance = new AppsFlyerAgent();
            useDefault = true;
        }
        return instance;
    }

    public static AppsFlyerAgent getInstance() {
        assert instance != null;
        return instance;
    }

    public AppsFlyerAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * The flag is static, so it tells how the shared instance was made, whichever instance is
     * asked.
     */
    public boolean isUseDefault() {
        return useDefault;
    }

    public void setAFDeeplinkListener(AFDeeplinkListener listener) {
    }

    public void setAFAttributionListener(AFAttributionListener listener) {
    }

    public String getAppsFlyerUID() {
        return "";
    }
}
