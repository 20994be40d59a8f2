/*
 * Holds a single, process-wide upgrade agent. createInstance instantiates by reflection the class
 * named in the upgrade_agent_class string resource, and falls back to DefaultUpgradeAgent when
 * that name is empty or creation fails with no agent stored. getInstance returns whatever was
 * stored, null before the first createInstance. Each agent registers itself as an application and
 * activity listener when constructed and unregisters in finalize.
 */
package com.lannorio.upgrade;

import android.app.Activity;
import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.ICommonCallbackWithJudge;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

import java.lang.ref.WeakReference;

public abstract class UpgradeAgent implements ApplicationListener,ActivityListener {
    /**
     * Refreshed from the upgrade_use_custom_ui bool resource on each createInstance call.
     */
    public static boolean useCustomUI = false;
    private static UpgradeAgent agentInstance;
    private static final boolean assertionsOff = true;
    private static boolean useDefault = false;
    /**
     * Weak, so holding the application context here does not keep it alive, and get() may return
     * null.
     */
    protected static WeakReference<Context> context;

    /**
     * Registration happens in the constructor, so both reflectively created and default agents
     * receive callbacks, and a replaced agent stays registered until finalized.
     */
    public UpgradeAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    public static UpgradeAgent createInstance(Context applicationContext) {
        // assertionsOff is always true, so this never throws. A second call replaces the agent
        // unless the new class fails to load.
        if (!assertionsOff && agentInstance != null) {
            throw new AssertionError();
        }
        // Stored before the agent class is instantiated, so a subclass constructor can already
        // read context.
        context = new WeakReference<Context>(applicationContext);
        try {
            String class_name = applicationContext.getString(R.string.upgrade_agent_class);
            if (class_name.length() > 0) {
                // The named class needs a public no-argument constructor and must extend
                // UpgradeAgent. Otherwise the exception, including a ClassCastException, is caught
                // below.
                Class<?> clazz = Class.forName(class_name);
                Logger.i("UpgradeAgent", "Create the UpgradeAgent:" + class_name);
                agentInstance = (UpgradeAgent) clazz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("UpgradeAgent","Create Upgrade agent failed.",e);
        }
        if(agentInstance == null) {
            Logger.i("UpgradeAgent","Create default UpgradeAgent.");
            agentInstance = new DefaultUpgradeAgent( );
            useDefault = true;
        }
        useCustomUI= applicationContext.getResources().getBoolean(R.bool.upgrade_use_custom_ui);
        return agentInstance;
    }

    /**
     * Reads the static flag, which is only ever set to true, so the answer is the same for every
     * instance.
     */
    public boolean isUseDefault() {
        return useDefault;
    }

    public static UpgradeAgent getInstance() {
        if (!assertionsOff && agentInstance == null) {
            throw new AssertionError();
        }
        return agentInstance;
    }

    public abstract void overwriteInstallApk(String path);

    public abstract void startUpgradeForOwnRule(String rule);

    public abstract void startUpgradeForOwnRule(Activity who, String mRequestID);

    public abstract void queryForOwnRule();

    public abstract void setUpgradeForOwnRuleCallback(IUpgradeForOwnRuleCallback callback, ITaskProgressListener listener);

    public abstract void setOwnRuleRequestCallback(ICommonCallbackWithJudge callback);

    public abstract void tryForceUpgrade();

    public abstract void tryForceUpgradeV2();

    public abstract void startForceUpgrade();

    public abstract void startForceUpgradeV2();

    public abstract void cancelUpgrade();

    public abstract void restartApp();

    public abstract void continueExecution(long delay_time);

    public abstract void cancelExecution(long delay_time);

    public abstract void setUpgradeCallback(UpgradeListener callback);

    public abstract void setUpgradeCallbackV2(UpgradeListenerV2 callback);

    public abstract void setCustomUIUpgradeListener(CustomUIUpgradeListener callback);

    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }
}
