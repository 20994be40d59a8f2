/*
 * Chooses and holds one process-wide PKAgent. createInstance reads a class name from the
 * pk_agent_class string resource and builds that class by reflection, falling back to
 * DefaultPKAgent when the name is empty or creation throws. Each agent registers for application
 * and activity callbacks when it is constructed and unregisters in finalize.
 */
package com.lannorio.pk;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class PKAgent implements ApplicationListener, ActivityListener {
    private static PKAgent instance = null;
    private static boolean defaultUsed = false;

    public PKAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * Must run before getInstance, which only returns the field set here.
     */
    public static PKAgent createInstance(Context context) {
        assert (instance == null);

        try {
            String className = context.getString(R.string.pk_agent_class);
            // An empty resource string skips reflection and leaves instance null, so the default
            // agent is chosen below.
            if (className.length() > 0) {
                Class<?> clazz = Class.forName(className);
                Logger.i("PKAgent", "Create the PKAgent:" + className);
                // newInstance needs a public no-argument constructor. A missing class, a throwing
                // constructor or a class that is not a PKAgent lands in the catch and leaves
                // instance null.
                instance = (PKAgent)clazz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("PKAgent", "Create PKAgent failed.", e);
        }

        if (instance == null) {
            Logger.i("PKAgent", "Create default PKAgent.");
            instance = new DefaultPKAgent();
            // Static flag, so isUseDefault reports the same answer from any instance.
            defaultUsed = true;
        }

        return instance;
    }

    public static PKAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    public boolean isUseDefault() {
        return defaultUsed;
    }


    // PKAgent apis
    public abstract void init(InitListener listener);

    public abstract void login();

    public abstract void pay(String orderInfo);

    public abstract void submitRoleInfo(String roleInfo);

    public abstract void onGameLogout();

    @Override
    public void finalize() {
        OasisApplication.unregisterListener(this);
        ActivityManager.unregisterListener(this);
    }

}
