/*
 * Abstract agent API of start, stop, diagnosis and request methods, plus the single-instance
 * factory that picks its implementation. createInstance reads game_net_experience_agent_class,
 * instantiates that class by reflection, and falls back to DefaultGameNetExpAgent when the name is
 * empty or creation fails. Unlike the other agents it registers only for application callbacks,
 * and it keeps the Application passed to onApplicationCreate for subclasses. getInstance needs
 * createInstance to have run first.
 */
package com.lannorio.udp;

import android.app.Application;
import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class GameNetExpAgent implements ApplicationListener {

    public GameNetExpAgent()
    {
        OasisApplication.registerListener(this);
    }

    /**
     * Example: a resource value of "" has length 0, skips Class.forName, and ends with the default
     * agent and usingDefault true. A class without a public no-argument constructor throws, is
     * logged, and ends the same way.
     */
    public static GameNetExpAgent createInstance(Context context)
    {
        assert(instance == null);

        try {
            String className = context.getString(R.string.game_net_experience_agent_class);
            if (className.length() > 0)
            {
                Class<?> clazz = Class.forName(className);
                Logger.i("GameNetExpAgent", "Create the GameNetExpAgent:"+ className);
                instance = (GameNetExpAgent)clazz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("GameNetExpAgent", "Create GameNetExpAgent failed.", e);
        }

        if (instance == null) {
            Logger.i("GameNetExpAgent", "Create default GameNetExpAgent.");
            instance = new DefaultGameNetExpAgent();
            usingDefault = true;
        }

        return instance;
    }

    public static GameNetExpAgent getInstance()
    {
        assert(instance != null);
        return instance;
    }

    public abstract boolean isMnaEnabled();
    public abstract void startMna(String ip_content, INetListener listener);
    public abstract void stopMna(INetListener listener);

    public abstract void initMpaService(INetListener listener);
    public abstract void startMpa(String param);
    public abstract void setMpaAccAddress(String param, INetListener listener);
    public abstract void setMpaAccAddressWithContext(String param, String context, INetListener listener);
    public abstract void stopMpa(String param, INetListener listener);

    public abstract void doDiagnosisDuringGaming(String expParam);
    public abstract void tryInitGna(String param);

    /**
     * These members are abstract as well, so every subclass, the default included, must implement
     * them.
     */
    public abstract void monitorBegin(String map, String iplist);
    public abstract void monitorEnd();
    public abstract void reportUserLog(String logInfo);
    public abstract String createRequest(int detectTargetType, String detectTarget, int flags, int packetSize, NetDiagnosisListener listener);
    public abstract void requestStart(String expParam);
    public abstract void requestCancel(String expParam);
    public abstract void requestSetUserExtraInfo(String key, String value);
    public abstract void requestDoExtraCommand(String key, String value, String extra);

    /**
     * Only the application listener is removed because the constructor registers no activity
     * listener.
     */
    public void finalize()
    {
        OasisApplication.unregisterListener(this);
    }

    public boolean isUseDefault()
    {
        return usingDefault;
    }

    private static GameNetExpAgent instance;
    private static boolean usingDefault = false;

    /**
     * Null until onApplicationCreate runs; a subclass that overrides that method without calling
     * super leaves it null.
     */
    protected Application application;

    @Override
    public void onApplicationCreate(Application application) {
        this.application = application;
    }
}
