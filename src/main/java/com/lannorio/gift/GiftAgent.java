/*
 * Loads the gift agent named by the gift_agent_class resource by reflection, falling back to
 * DefaultGiftAgent and recording that in useDefaultAgent. Every agent's constructor, including the
 * fallback's, registers it for application and activity callbacks, and finalize unregisters it.
 * The gift methods have empty bodies here, so a listener passed to them is never called unless a
 * subclass overrides them. createInstance must run before getInstance.
 */
package com.lannorio.gift;

import android.content.Context;


import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class GiftAgent implements ApplicationListener,ActivityListener {
    private static GiftAgent instance         = null;
    /**
     * Static; set to true only by the fallback branch in createInstance.
     */
    private static       boolean  useDefaultAgent = false;


    public static GiftAgent createInstance(Context context) {
        assert (instance == null);
        try {
            String agentName = context.getString(R.string.gift_agent_class);

            // An empty resource string skips reflection and goes straight to the fallback.
            if (agentName.length() > 0) {
                Class<?> cls = Class.forName(agentName);
                Logger.i("GiftAgent", "Create the GiftAgent:" + agentName);
                // A missing class, a failed construction or a failed cast lands in the catch and
                // leaves instance null, so the fallback is used.
                instance = (GiftAgent) cls.newInstance();
            }
        } catch (Exception ex) {
            Logger.e("GiftAgent", "Create notice agent failed.", ex);
        }

        if (instance == null) {
            Logger.i("GiftAgent", "Create default GiftAgent.");
            instance = new DefaultGiftAgent();
            useDefaultAgent = true;
        }

        return instance;
    }

    public static GiftAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    public GiftAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    public boolean isUseDefault() {
        return useDefaultAgent;
    }

    public void getCDKeyGift(String role_name, String role_id, String key, GiftListener listener) {
    }
    public void getLinkGift(String role_name, String role_id, GiftListener listener) {
    }
}
