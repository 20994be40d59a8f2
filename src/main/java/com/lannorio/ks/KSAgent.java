/*
 * Loads the KS agent named by the ks_agent_class resource by reflection, falling back to
 * DefaultKSAgent when the name is empty or loading fails. useDefaultAgent records that fallback.
 * The constructor registers every agent for application callbacks, and finalize unregisters it.
 * Subclasses must supply getChannel. createInstance must run before getInstance.
 */
package com.lannorio.ks;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class KSAgent implements ApplicationListener
{
    private static KSAgent instance = null;
    private static       boolean  useDefaultAgent = false;

    public static KSAgent createInstance(Context context)
    {
        assert (instance == null);
        try {
            String agentName = context.getString(R.string.ks_agent_class);

            if (agentName.length() > 0) {
                Class<?> cls = Class.forName(agentName);
                Logger.i("KSAgent", "Create the KSAgent:" + agentName);
                // Any failure here, including a class that is not a KSAgent, is caught and leaves
                // instance null.
                instance = (KSAgent) cls.newInstance();
            }
        } catch (Exception ex) {
            Logger.e("KSAgent", "Create KSAgent failed.", ex);
        }

        if (instance == null) {
            Logger.i("KSAgent", "Create default KSAgent.");
            instance = new DefaultKSAgent();
            useDefaultAgent = true;
        }

        return instance;
    }

    public static KSAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    public KSAgent() {
        OasisApplication.registerListener(this);
    }

    @Override
    protected void finalize() {
        OasisApplication.unregisterListener(this);
    }

    /**
     * Each concrete agent supplies its channel string; the fallback returns an empty string.
     */
    public abstract String getChannel();

    public boolean isUseDefault() {
        return useDefaultAgent;
    }
}
