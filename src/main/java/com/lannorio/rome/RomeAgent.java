/*
 * Process-wide singleton for reporting login, activation, role and payment events. createInstance
 * reads a class name from a string resource and instantiates that class by reflection. If the name
 * is empty or creation fails, it falls back to DefaultRomeAgent and records that fact. Each
 * constructed agent registers itself as an application and activity listener, so subclasses
 * receive lifecycle callbacks. createInstance must run before getInstance.
 */
package com.lannorio.rome;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class RomeAgent implements ApplicationListener, ActivityListener {
    //--Static fields---------------------------------------------------------------------------------------------------

    private static RomeAgent instance;

    /**
     * True when the default agent had to be created.
     */
    private static boolean defaultFlag = false;


    //--Static methods--------------------------------------------------------------------------------------------------

    public static RomeAgent createInstance(Context context) {
        // Java assertions are off unless enabled at runtime, so a second call is not reliably
        // stopped here.
        assert (instance == null);

        try {
            String className = context.getString(R.string.rome_agent_class);
            // An empty resource value skips reflection entirely and leads straight to the default
            // agent.
            if (className.length() > 0) {
                Class<?> type = Class.forName(className);
                Logger.i("RomeAgent", "Create the RomeAgent:" + className);
                // This needs a public no-arg constructor. A missing class, a failing constructor
                // or a class that is not a RomeAgent throws, and the catch below handles it.
                instance = (RomeAgent) type.newInstance();
            }
        } catch (Exception ex) {
            Logger.e("RomeAgent", "Create RomeAgent failed.", ex);
        }

        // Any failure path leaves instance null, so the fallback always produces an agent.
        if (instance == null) {
            Logger.i("RomeAgent", "Create default RomeAgent.");
            instance = new DefaultRomeAgent();
            defaultFlag = true;
        }
        return instance;
    }

    public static RomeAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    /**
     * The answer comes from the static flag, so every instance gives the same answer.
     */
    public boolean isUseDefault() {
        return defaultFlag;
    }

    //--General methods-------------------------------------------------------------------------------------------------

    public RomeAgent() {
        // Registration happens while the object is being constructed, including for the default
        // agent.
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        // Removes both listener registrations made in the constructor.
        OasisApplication.unregisterListener(this);
        ActivityManager.unregisterListener(this);
    }

    //--Interfaces------------------------------------------------------------------------------------------------------

    public abstract void loginReport(String accessToken, LoginListener listener);

    public abstract void activeReport(String accessToken);

    public abstract void roleReport(String accessToken, String roleId, String serverId);

    public abstract void payReport(String accessToken, String orderNumber, String currency);
}
