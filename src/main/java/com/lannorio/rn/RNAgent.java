/*
 * Process-wide holder for the agent that drives RN windows, events, face verification and config
 * queries. createInstance reads an implementation class name from a string resource, builds it by
 * reflection, and falls back to DefaultRNAgent when the name is empty or loading fails.
 * getInstance then returns that same object. Unlike RelationshipAgent, this class registers for no
 * application or activity callbacks.
 */
package com.lannorio.rn;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

public abstract class RNAgent {
    private static RNAgent instance;
    /**
     * Static, so isUseDefault reports whether the shared instance is the fallback; once set, it is
     * never cleared.
     */
    private static boolean usingDefault = false;

    /**
     * 构造RNAgent对像
     */
    public static RNAgent createInstance(Context context) {
        // Guards against a second creation only when assertions are enabled; otherwise a later
        // successful reflection overwrites the shared instance.
        assert (instance == null);
        try {
            String agentClassName = context.getString(R.string.rn_agent_class);
            // An empty class name skips reflection entirely and leads to the fallback below.
            if (agentClassName.length() > 0) {
                Class<?> agentClass = Class.forName(agentClassName);
                Logger.i("RNAgent", "Create the RNAgent:" + agentClassName);
                // Requires an accessible no-arg constructor. A wrong type throws
                // ClassCastException, which the catch below turns into a log entry and the
                // fallback.
                instance = (RNAgent) agentClass.newInstance();
            }
        } catch (Exception e) {
            Logger.e("RNAgent", "Create RNAgent failed.", e);
        }
        // Covers both an empty class name and any reflection failure, so the returned agent is
        // never null.
        if (instance == null) {
            Logger.i("RNAgent", "Create default RNAgent.");
            instance = new DefaultRNAgent();
            usingDefault = true;
        }
        return instance;
    }

    public static RNAgent getInstance() {
        // Creates nothing: before createInstance runs, this returns null when assertions are off.
        assert (instance != null);
        return instance;
    }

    public boolean isUseDefault() {
        return usingDefault;
    }

    public abstract void popAllWindow();

    public abstract void showTestPage();

    public abstract void updateGameConfig(String gameId, UpdateConfigListener listener);

    public abstract void showWindow(String window, WindowOperationListener listener);

    public abstract void hideWindow(String window, WindowOperationListener listener);

    public abstract void closeWindow(String window, WindowOperationListener listener);

    public abstract String getOpenedWindowList();

    /**
     * DefaultRNAgent names these parameters window, event and eventPamsJson; implementations
     * receive them only by position.
     */
    public abstract void sendEventToRN(String event, String msg, String scene);

    public abstract void openFaceVerify(String logicEventJson, OpenFaceVerifyListener listener);

    public abstract boolean openMarketUrl(String gameId, OpenMarketUrlListener listener);

    public abstract void queryActivityNotifyById(String activityId, QueryNotifyListener listener);

    public abstract void queryActivityNotifyByType(String notifyType, QueryNotifyListener listener);

    public abstract void queryConfigValueByKey(String key, ConfigLoadListener listener);

    public abstract void setRNDebug(boolean enable);

    public abstract boolean getRNDebug();

    public abstract void registerNotificationListener(NotificationListener listener);

    /**
     * Does nothing, since this class makes no registrations to undo.
     */
    @Override
    public void finalize() {

    }
}
