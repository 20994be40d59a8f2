/*
 * Supplies the single logging back end: createInstance reads a class name from a string resource,
 * instantiates it reflectively and falls back to DefaultLogAgent when the name is empty or
 * creation fails, after which getInstance returns it. Each agent registers for application and
 * activity callbacks in its constructor and unregisters in finalize. Unlike the other agents, it
 * records no flag for the fallback.
 */
package com.lannorio.log;

import android.content.Context;


import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

public abstract class LogAgent implements com.lannorio.android.ApplicationListener, com.lannorio.android.ActivityListener {
    public static LogAgent createInstance(Context context) {
        assert  instance == null;
        try {
            String clsName = context.getString(R.string.log_agent_class);
            // An empty name skips reflection; any exception below leaves instance null so the
            // default is created.
            if (clsName.length() > 0) {
                Class<?> cls = Class.forName(clsName);
                Logger.i( "LoggerAgent", "Create the LogAgent:" + clsName);
                instance = (LogAgent) cls.newInstance();
            }
        } catch (Exception e) {
            Logger.e("LogAgent", "Create notice agent failed.", e);
        }
        if (instance == null) {
            Logger.i("LogAgent", "Create default LogAgent.");
            instance = new DefaultLogAgent();
        }
        return  instance;
    }

    public static LogAgent getInstance() {
        assert instance != null;
        return  instance;
    }

    public LogAgent() {
        com.lannorio.android.OasisApplication.registerListener(this);
        com.lannorio.android.ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        com.lannorio.android.ActivityManager.unregisterListener(this);
        com.lannorio.android.OasisApplication.unregisterListener(this);
    }

    public abstract void Log(int logType, String logMsg);

    private static LogAgent instance = null;
}
