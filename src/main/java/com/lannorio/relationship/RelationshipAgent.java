/*
 * Process-wide holder for the relationship agent. createInstance reads an implementation class
 * name from a string resource, builds that class by reflection, and falls back to
 * DefaultRelationshipAgent when the name is empty or creation fails. createInstance must run
 * before getInstance, which only returns the stored object. Each agent registers itself for
 * application and activity callbacks when constructed, and unregisters in finalize.
 */
package com.lannorio.relationship;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class RelationshipAgent implements ApplicationListener, ActivityListener {
    private static RelationshipAgent instance;
    /**
     * Set only when the fallback is built, and never cleared. Because it is static, isUseDefault
     * gives the same answer on any instance.
     */
    private static boolean usingDefault = false;

    public RelationshipAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * 构造RelationshipAgent对像
     */
    public static RelationshipAgent createInstance(Context context) {
        // This guard works only with assertions enabled. Otherwise a second call is not blocked,
        // and a successful reflection overwrites the stored instance.
        assert (instance == null);
        try {
            String agentClassName = context.getString(R.string.relationship_agent_class);
            // An empty resource string means no custom agent is configured, so instance stays null
            // and the default is created below.
            if (agentClassName.length() > 0) {
                Class<?> agentClass = Class.forName(agentClassName);
                Logger.i("RelationshipAgent", "Create the RelationshipAgent:" + agentClassName);
                // newInstance needs an accessible no-arg constructor. A class that is not a
                // RelationshipAgent fails the cast, and the catch below logs it.
                instance = (RelationshipAgent) agentClass.newInstance();
            }
        } catch (Exception e) {
            Logger.e("RelationshipAgent", "Create notice agent failed.", e);
        }
        // Reached both when no class is configured and when reflection throws, so the returned
        // agent is never null.
        if (instance == null) {
            Logger.i("RelationshipAgent", "Create default RelationshipAgent.");
            instance = new DefaultRelationshipAgent();
            usingDefault = true;
        }
        return instance;
    }

    public static RelationshipAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    public boolean isUseDefault() {
        return usingDefault;
    }

    /**
     * Does nothing and never calls the listener unless a subclass overrides it, as
     * DefaultRelationshipAgent does.
     */
    public void hasOpenFriendChainPermission(int type, final RelationshipListener listener){

    }

    /**
     * Also a no-op here; DefaultRelationshipAgent inherits this, so its callers get no callback.
     */
    public void openDouyinAuthRequest(final RelationshipListener listener) {

    }
    public abstract void getFriendChainInfo(int type, boolean isUpload, final RelationshipListener listener);

    /**
     * Runs only if the garbage collector finalizes the agent, and undoes both registrations made
     * in the constructor.
     */
    @Override
    public void finalize(){
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }
}
