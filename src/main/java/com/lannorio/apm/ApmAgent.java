package com.lannorio.apm;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;

/**
 * Performance monitoring agent. No monitoring service is part of this build, so the one instance
 * only takes part in the application and activity callbacks.
 */
public class ApmAgent implements ApplicationListener, ActivityListener {

    private static ApmAgent instance = null;

    public static ApmAgent createInstance(Context context) {
        assert instance == null;
        Logger.i("ApmAgent", "Create default ApmAgent.");
        instance = new ApmAgent();
        return instance;
    }

    public static ApmAgent getInstance() {
        assert instance != null;
        return instance;
    }

    public ApmAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }
}
