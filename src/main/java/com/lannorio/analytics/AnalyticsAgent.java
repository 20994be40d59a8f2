package com.lannorio.analytics;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

import org.json.JSONObject;

public abstract class AnalyticsAgent implements ApplicationListener, ActivityListener {

    private static AnalyticsAgent instance = null;
    private static boolean useDefault = false;

    /**
     * The next agent in the chain, or null at the tail. Each subclass decides whether to forward
     * calls to it.
     */
    protected AnalyticsAgent nextAgent = null;

    /**
     * Instantiates each class in the analytics_agent_class array, in order, and links them into a
     * chain through nextAgent. The first agent created becomes the instance. Null or empty names
     * are skipped. A class that fails to load is logged and left out, so the next entry links to
     * the last one that succeeded. If none succeed, DefaultAnalyticsAgent is used and useDefault
     * is set.
     */
    public static AnalyticsAgent createInstance(Context context) {
        assert instance == null;
        String[] classNames = context.getResources().getStringArray(R.array.analytics_agent_class);
        AnalyticsAgent lastAgent = null;

        for (String className : classNames) {
            Logger.i("AnalyticsAgent", "Start to create the AnalyticsAgent:" + className);
            try {
                if (className != null && className.length() > 0) {

                    Class<?> classInst = Class.forName(className);
                    AnalyticsAgent currentAgent = (AnalyticsAgent) classInst.newInstance();
                    // lastAgent is always the tail of the chain built so far.
                    if (lastAgent != null) {
                        lastAgent.nextAgent = currentAgent;
                        lastAgent = currentAgent;
                    } else {
                        lastAgent = instance = currentAgent;
                        Logger.i("AnalyticsAgent", className + " is instance");
                    }
                }
            } catch (java.lang.ClassNotFoundException ce) {
                Logger.e("AnalyticsAgent", "Throw ClassNotFoundException :" + className, ce);
            } catch (java.lang.IllegalAccessException ce) {
                Logger.e("AnalyticsAgent", "Throw IllegalAccessException :" + className, ce);
            } catch (java.lang.InstantiationException ce) {
                Logger.e("AnalyticsAgent", "Throw InstantiationException :" + className, ce);
            }
            Logger.i("AnalyticsAgent", "Create the AnalyticsAgent:" + className + " success");
        }
        if (instance == null) {
            Logger.i("AnalyticsAgent", "Create default AnalyticsAgent.");
            instance = new DefaultAnalyticsAgent();
            useDefault = true;
        }
        return instance;
    }

    public static AnalyticsAgent getInstance() {
        assert instance != null;
        return instance;
    }

    public AnalyticsAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    public abstract void reportLoginRole(String conditionJson);

    public abstract void reportCreateRole(String conditionJson);

    public abstract void reportRoleLevelUp(String conditionJson);

    public abstract void reportEnterZone(String conditionJson);

    public abstract void reportLogoutRole(String conditionJson);

    /**
     * 自定义事件
     */

    public abstract void reportEvent(String conditionJson);

    /**
     * The non-abstract hooks below do nothing here. Subclasses override the ones they support.
     */
    public void reportEvent(String eventName, JSONObject params) {

    }

    public abstract void netDetect();

    public void onLaunchEvent() {

    }

    public void customizeLaunchEvent(String eventName) {

    }

    public void isEmulator(EmulatorListener listener) {

    }

    public boolean isUseDefault() {
        return useDefault;
    }

    public void openDebug() {

    }

    public void closeDebug() {

    }

    public boolean getDebugStatus() {
        return false;
    }
}
