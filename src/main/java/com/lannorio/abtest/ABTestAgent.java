package com.lannorio.abtest;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public class ABTestAgent implements ApplicationListener, ActivityListener {

    private static ABTestAgent instance = null;
    private static boolean useDefault = false;

    /**
     * Builds the single agent from the class named by the abtest_agent_class string resource. An
     * empty name, or any failure loading or instantiating the class, falls back to
     * DefaultABTestAgent and sets useDefault. Call this once, before getInstance.
     */
    public static ABTestAgent createInstance(Context context) {
        assert instance == null;
        try {
            String className = context.getString(R.string.abtest_agent_class);
            // An empty resource value means no agent is configured, so reflection is skipped.
            if (className.length() > 0) {
                Class<?> classInst = Class.forName(className);
                Logger.i("ABTestAgent", "Create the ABTestAgent:" + className);
                instance = (ABTestAgent)classInst.newInstance();
            }
        } catch (Exception e) {
            Logger.e("ABTestAgent", "Create ABTest agent failed.", e);
        }

        if (instance == null) {
            Logger.i("ABTestAgent", "Create default ABTestAgent.");
            instance = new DefaultABTestAgent();
            useDefault = true;
        }
        return instance;
    }

    public static ABTestAgent getInstance() {
        assert instance != null;
        return instance;
    }

    /**
     * Every agent, including the default one, registers for application and activity callbacks
     * when it is constructed.
     */
    public ABTestAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }


    public void setABTestListener(ABTestListener listener) {

    }

    public void registerExperiment(String exp_id, String sub_id, String param_id,
                                   String default_value) {
    }

    /* default value is an empty string */
    public String getExperimentValue(String exp_id, String sub_id, String param_id, String default_value) {
        // The base implementation ignores default_value.
        return "";
    }

    public boolean isUseDefault() {
        return useDefault;
    }

}
