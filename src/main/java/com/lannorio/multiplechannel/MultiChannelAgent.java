/*
 * Holds the single multi-channel agent: createInstance loads the class named in a string resource
 * through its no-argument constructor, and on an empty name or any failure uses
 * DefaultMultiChannelAgent and sets usingDefault. The base class is concrete, so every channel
 * hook is a no-op and isAvailable reports false until a subclass overrides it. Each agent
 * registers for application and activity callbacks when constructed and unregisters in finalize,
 * and getInstance returns only what createInstance stored.
 */
package com.lannorio.multiplechannel;

import android.content.Context;
import android.util.Log;

import com.lannorio.android.R;

public class MultiChannelAgent implements com.lannorio.android.ApplicationListener, com.lannorio.android.ActivityListener {

    public static MultiChannelAgent createInstance(Context context) {
        assert  instance == null;
        try {
            String clsName = context.getString(R.string.multiple_channel_agent_class);
            if (clsName.length() > 0) {
                // Logged before the class is loaded, so this line appears even when loading then
                // fails and the default is used.
                Log.i("MultiChannelAgent", "Create the MultiChannelAgent:" + clsName);
                Class<?> cls = Class.forName(clsName);
                // A missing class, a missing public no-argument constructor or a wrong type throws
                // here and is caught, leaving instance null.
                instance = (MultiChannelAgent) cls.newInstance();
            }
        } catch (Exception e) {
            Log.e("MultiChannelAgent", "Create Multiple Channel agent failed.", e);
        }
        if (instance == null) {
            Log.i("MultiChannelAgent", "Create default MultiChannelAgent.");
            instance = new DefaultMultiChannelAgent();
            usingDefault = true;
        }
        return  instance;
    }

    public static MultiChannelAgent getInstance() {
        assert instance != null;
        return  instance;
    }

    public MultiChannelAgent() {
        com.lannorio.android.OasisApplication.registerListener(this);
        com.lannorio.android.ActivityManager.registerListener(this);
    }

    public boolean isUseDefault() {
        return usingDefault;
    }

    @Override
    public void finalize() {
        com.lannorio.android.ActivityManager.unregisterListener(this);
        com.lannorio.android.OasisApplication.unregisterListener(this);
    }

    /**
     * Base answer is false for every service name; subclasses decide which services they offer.
     */
    public boolean isAvailable(String serviceName) {
        return false;
    }

    public void setAccountListener(MultiChannelAccountListener multiChannelAccountListener) {
    }

    public void showPrivacy(int style) {

    }

    public void createNewRole(String roleId) {

    }

    public void roleLevelUp(String roleId) {

    }

    public void enterGame(String roleId) {

    }

    public void roleExit(String roleId) {

    }

    public void exitGame() {

    }
    /**
     * Set only when the fallback agent is created.
     */
    private static boolean usingDefault = false;
    private static MultiChannelAgent instance = null;
}
