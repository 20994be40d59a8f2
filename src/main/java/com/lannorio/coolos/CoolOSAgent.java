/*
 * Supplies the device's OAID to callers through a callback, using one shared agent per process.
 * createInstance reads a class name from the coolos_agent_class string resource, creates that
 * class by reflection, and uses DefaultCoolOSAgent when the name is empty or creation throws.
 * createInstance must run before getInstance, which only returns the stored field. The base
 * constructor registers each agent with the application and activity listener registries, and
 * finalize unregisters it.
 */
package com.lannorio.coolos;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class CoolOSAgent implements ApplicationListener, ActivityListener {
    private static CoolOSAgent instance = null;
    /**
     * Static and set only on the fallback path, so isUseDefault gives the same answer on any
     * agent.
     */
    private static boolean usingDefault = false;

    public CoolOSAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    public static CoolOSAgent createInstance(Context context) {
        assert instance == null;

        try {
            String agentClassName = context.getString(R.string.coolos_agent_class);
            // An empty name skips reflection, which leaves instance null so the default agent is
            // chosen.
            if (agentClassName.length() > 0) {
                Class<?> agentClass = Class.forName(agentClassName);
                Logger.i("CoolOSAgent", "Create the CoolOSAgent:" + agentClassName);
                instance = (CoolOSAgent) agentClass.newInstance();
            }
        } catch (Exception e) {
            // Any failure, including a class that is not a CoolOSAgent, leaves instance null and
            // falls through to the default.
            Logger.e("CoolOSAgent", "Create CoolOSAgent failed.", e);
        }

        if (instance == null) {
            Logger.i("CoolOSAgent", "Create default CoolOSAgent.");
            instance = new DefaultCoolOSAgent();
            usingDefault = true;
        }

        return instance;
    }

    public static CoolOSAgent getInstance() {
        assert instance != null;
        return instance;
    }

    @Override
    public void finalize() {
        OasisApplication.unregisterListener(this);
        ActivityManager.unregisterListener(this);
    }

    public abstract void getOAID(DeviceIdListener deviceIdListener);

    public boolean isUseDefault()
    {
        return usingDefault;
    }
}
