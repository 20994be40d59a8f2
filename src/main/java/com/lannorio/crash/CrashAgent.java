/*
 * Builds a chain of crash-reporting agents from the crash_agent_class string array resource. Each
 * non-empty name is created by reflection; the first success becomes the shared instance and each
 * later success is linked to the one before it through nextAgent. If no entry yields an agent, a
 * LogCrashAgent becomes the instance and usingDefault is set. createInstance must run before
 * getInstance. Calls reach later agents only if each agent forwards to nextAgent itself, as
 * LogCrashAgent does.
 */
package com.lannorio.crash;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;
import com.lannorio.channel.CrashListener;

public abstract class CrashAgent implements ApplicationListener, ActivityListener {
    private static CrashAgent instance = null;
    private static boolean usingDefault = false;
    /**
     * Set only by createInstance and null on the last agent in the chain; an agent that never
     * forwards cuts off every agent behind it.
     */
    protected CrashAgent nextAgent = null;

    public static CrashAgent createInstance(Context context) {
        assert instance == null;
        // Tracks the tail of the chain so each new agent can be linked behind it.
        CrashAgent lastAgent = null;
        for (String name : context.getResources().getStringArray(R.array.crash_agent_class)) {
            Logger.i("CrashAgent", "Start to create the CrashAgent: " + name);
            // Null or empty entries are skipped without touching the chain.
            if (name == null || name.length() <= 0) {
                continue;
            }
            try {
                Class<?> agentClass = Class.forName(name);
                // A failed entry leaves lastAgent unchanged, so previous is always the last
                // agent that was created successfully.
                CrashAgent previous = lastAgent;
                // Constructing the agent also runs the base constructor, so it is registered as a
                // listener before it is linked.
                lastAgent = (CrashAgent) agentClass.newInstance();
                // The first agent becomes the instance, the others are chained behind the previous one
                if (previous != null) {
                    // Example with names [A, "", B, C] where B is not found: instance is A,
                    // A.nextAgent is C, and C.nextAgent stays null.
                    previous.nextAgent = lastAgent;
                } else {
                    instance = lastAgent;
                    Logger.i("CrashAgent", name + " is instance");
                }
                Logger.i("CrashAgent", "Create the CrashAgent:" + name + " success");
            } catch (ClassNotFoundException e) {
                Logger.e("CrashAgent", "Throw ClassNotFoundException :" + name, e);
            } catch (IllegalAccessException e) {
                Logger.e("CrashAgent", "Throw IllegalAccessException :" + name, e);
            } catch (InstantiationException e) {
                Logger.e("CrashAgent", "Throw InstantiationException :" + name, e);
            } catch (NoClassDefFoundError e) {
                Logger.e("CrashAgent", "Throw InstantiationException :" + name, e);
            }
        }

        // Reached only when no array entry produced an agent, including when the array is empty.
        if (instance == null) {
            Logger.i("CrashAgent", "Create default CrashAgent.");
            instance = new LogCrashAgent();
            usingDefault = true;
        }

        return instance;
    }

    public static CrashAgent getInstance() {
        assert instance != null;
        return instance;
    }

    /**
     * Every agent in the chain registers itself, so each one receives application and activity
     * events, not only the instance.
     */
    public CrashAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    public abstract void info(String tag, String log);

    public abstract void warn(String tag, String log);

    public abstract void error(String tag, String log);

    public abstract void debug(String tag, String log);

    public abstract void verbose(String tag, String log);

    public abstract void setUserID(String userID);

    public abstract void setUserSceneTag(int sceneTag);

    public abstract void postExceptionWithParam(String type, String message, String userDefine,
                                                String key, String value);

    public abstract void postException(String type, String message, String userDefine);

    public abstract void putUserData(String key, String value);

    public abstract void removeUserData(String key);

    /**
     * Optional hooks do nothing unless a subclass overrides them, and this base version does not
     * forward them to nextAgent.
     */
    public void addTags(String tags) {
    }

    public void setPatchVersion(String patchVersion) {
    }

    public void uploadFileAtPath(String title, String describe, String category, String path, CrashListener listener) {
    }

    public void addCustomCrashParams(String customCrashParams) {
    }

    /**
     * Reads the shared static flag, so every agent in the chain answers the same.
     */
    public boolean isUseDefault()
    {
        return usingDefault;
    }
}
