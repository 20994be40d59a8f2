/*
 * Abstract UDPAgent plus the factory that keeps one process-wide instance. createInstance reads
 * udp_agent_class, builds that class by reflection, and uses DefaultUDPAgent when the name is
 * empty or creation fails. Each agent registers for application and activity events on
 * construction and unregisters in finalize. Every lifecycle callback is implemented here as a
 * no-op, so a subclass only has to supply StartManually, EndManually and setExtraParams and can
 * override just the events it needs.
 */
package com.lannorio.udp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class UDPAgent implements ApplicationListener, ActivityListener {

    public UDPAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * Example: if udp_agent_class names a class that is not a UDPAgent, the cast throws
     * ClassCastException. It is caught and logged, so the default is built and usingDefault
     * becomes true.
     */
    public static UDPAgent createInstance(Context context){
        assert(instance == null);
        try {
            String className = context.getString(R.string.udp_agent_class);
            if(className.length() > 0){
                Class<?> clazz = Class.forName(className);
                Logger.i("UDPAgent", "Create the UDPAgent:"+ className);
                instance = (UDPAgent)clazz.newInstance();
            }
        }catch(Exception e) {
            Logger.e("UDPAgent", "Create UDPAgent failed.", e);
        }

        if (instance == null) {
            Logger.i("UDPAgent", "Create default UDPAgent.");
            instance = new DefaultUDPAgent();
            usingDefault = true;
        }

        return instance;
    }

    public static UDPAgent getInstance(){
        // assert only checks when assertions are enabled; with them off, calling this before
        // createInstance returns null.
        assert (instance != null);
        return instance;
    }

    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * Reads a static flag, so any instance gives the same answer.
     */
    public boolean isUseDefault()
    {
        return usingDefault;
    }

    public abstract void StartManually(String serverLoginResult, String gameId);
    public abstract void EndManually();
    //设置配置参数
    public abstract void setExtraParams(String extraParams);

    // **************************************************************************
    // Lifecycle Event
    // **************************************************************************
    @Override
    public void onApplicationCreate(Application application) {}

    @Override
    public void attachBaseContext(Context context) {}

    @Override
    public void onRestart(){}

    @Override
    public void onBackPressed() {}

    @Override
    public void onStart() {}

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {}

    @Override
    public void onPause() {}

    @Override
    public void onStop() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {}

    @Override
    public void onResume() {}

    @Override
    public void onNewIntent(Intent intent){}

    @Override
    public void onConfigurationChanged(Configuration newConfig){}

    /**
     * By Android's onKeyDown convention, returning false reports the key as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return false;
    }

    @Override
    public void onLowMemory(Application application) {}

    @Override
    public void onTerminate(Application application) {}

    @Override
    public void onTrimMemory(Application application, int level) {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    // **************************************************************************
    // Data
    // **************************************************************************

    private static UDPAgent instance;
    /**
     * Set only when the fallback agent is created and never reset afterwards.
     */
    private static boolean usingDefault = false;
}
