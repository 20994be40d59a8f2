/*
 * Holds one process-wide Thanos agent chosen at startup. createInstance loads the class named by
 * the Thanos_agent_class string resource through reflection and falls back to DefaultThanosAgent
 * when the name is empty or loading fails. Agents register for application and activity callbacks
 * on construction and unregister in finalize. The operation methods are empty here, so only a
 * subclass gives them behaviour; getInstance needs createInstance to have run.
 */
package com.lannorio.thanos;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class ThanosAgent implements ApplicationListener, ActivityListener {

    public ThanosAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * Any failure in the lookup, such as a missing class, a failing constructor or a class that is
     * not a ThanosAgent, is logged and leaves instance null, which triggers the default.
     */
    static public ThanosAgent createInstance(Context context){
        assert(instance == null);

        try{
            String className = context.getString(R.string.Thanos_agent_class);
            if(className.length() > 0){
                Class<?> clazz = Class.forName(className);
                Logger.i("ThanosAgent", "Create the ThanosAgent:"+ className);
                instance = (ThanosAgent)clazz.newInstance();
            }
        }catch (Exception e){
            Logger.e("ThanosAgent", "Create Thanos agent failed.", e);
        }

        if (instance == null){
            Logger.i("ThanosAgent", "Create default ThanosAgent.");
            instance = new DefaultThanosAgent();
            usingDefault = true;
        }
        return instance;
    }

    static public ThanosAgent getInstance(){
        assert (instance != null);
        return instance;
    }


    public void killAppDuringThanos(){}
    public void queryForOwnRule(ThanosCommonListener thanosCommonListener){}
    public void download(boolean isPause, boolean isRslsUrl, String pkgName, ThanosDownloadListener thanosDownloadListener){}
    public void restartApp() {}
    public void replaceInstall(String savePath) {}
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    public boolean isUseDefault()
    {
        return usingDefault;
    }

    private static ThanosAgent instance;
    private static boolean usingDefault = false;
}
