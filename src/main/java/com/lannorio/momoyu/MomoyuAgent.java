/*
 * Holds the single payment agent: createInstance loads the class named in a string resource
 * through its no-argument constructor, and on an empty name or any failure uses DefaultMomoyuAgent
 * and records that in usingDefault. getInstance returns the stored instance, so createInstance
 * must come first. Constructors register each agent for application and activity callbacks and
 * finalize removes them. Subclasses supply init and pay, which report through the given listeners.
 */
package com.lannorio.momoyu;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class MomoyuAgent implements ApplicationListener, ActivityListener {

    public static MomoyuAgent createInstance(Context context) {
        assert  instance == null;
        try {
            String clsName = context.getString(R.string.momoyu_agent_class);
            // Empty name means no custom agent; exceptions from loading, casting or constructing
            // are caught and fall through to the default.
            if (clsName.length() > 0) {
                Class<?> cls = Class.forName(clsName);
                Logger.i( "MomoyuAgent", "Create the MomoyuAgent:" + clsName);
                instance = (MomoyuAgent) cls.newInstance();
            }
        } catch (Exception e) {
            Logger.e("MomoyuAgent", "Create MomoyuAgent failed.", e);
        }
        if (instance == null) {
            Logger.i( "MomoyuAgent", "Create default MomoyuAgent.");
            instance = new DefaultMomoyuAgent();
            // Static flag set only on the fallback path; isUseDefault reads it.
            usingDefault = true;
        }
        return  instance;
    }

    public static MomoyuAgent getInstance() {
        assert instance != null;
        return  instance;
    }

    public MomoyuAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        OasisApplication.unregisterListener(this);
        ActivityManager.unregisterListener(this);
    }
    public boolean isUseDefault() {
        return usingDefault;
    }
    public abstract void init(InitListener initListener);

    public abstract String pay(String token, PayListener paylistener);

    private static MomoyuAgent instance = null;
    private static boolean usingDefault = false;
}
