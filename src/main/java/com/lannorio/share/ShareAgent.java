/*
 * Picks and holds one process-wide share agent. createInstance reads a class name from a string
 * resource, builds that class by reflection, and falls back to DefaultShareAgent when the name is
 * empty or anything fails. Each agent registers itself for application and activity callbacks when
 * constructed and unregisters in finalize. Callers must run createInstance once before
 * getInstance, which only returns the stored agent and does no creation of its own.
 */
package com.lannorio.share;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class ShareAgent implements ApplicationListener, ActivityListener {

    public ShareAgent()
    {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * Example: an empty share_agent_class skips reflection, so instance stays null and the default
     * is built with usingDefault set. A named class must extend ShareAgent and have an accessible
     * no-argument constructor; otherwise the exception is logged and the default is used instead.
     */
    static public ShareAgent createInstance(Context context) {
        assert(instance == null);

        try {
            Logger.i("ShareAgent", "R.string.share_agent_class == " + R.string.share_agent_class);
            String className = context.getString(R.string.share_agent_class);
            Logger.i("ShareAgent", "className == " + className);
            if(className.length() > 0){
                Class<?> clazz = Class.forName(className);
                Logger.i("ShareAgent", "Create the ShareAgent:"+ className);
                instance = (ShareAgent) clazz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("ShareAgent", "Create share agent failed.", e);
        }

        if (instance == null) {
            Logger.i("ShareAgent", "Create default ShareAgent.");
            instance = new DefaultShareAgent();
            usingDefault = true;
        }

        return instance;
    }

    static public ShareAgent getInstance(){
        assert(instance != null);
        return instance;
    }

    public abstract void shareContentV2(String localPicture, boolean showShareResult, ShareListener shareListener, PanelListener panelListener);

    public void shareContentSilentV2(String localPicture, boolean showShareResult, ShareListener shareListener)
    {
    }

    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);

    }

    public boolean isUseDefault() {
        return usingDefault;
    }

    private static ShareAgent instance;
    private static boolean usingDefault = false;
}
