/*
 * Chooses, on first call, a server-list agent class named in a string resource and creates it by
 * reflection, falling back to this base class. The base methods only log. When the fallback is in
 * use, they at once report failure to the listener with an empty JSON object, so callers still get
 * a reply. Subclasses override them to do real work. Tag is set to the runtime class name so logs
 * name the concrete agent. createInstance must run before getInstance.
 */
package com.lannorio.gameserverlist;

import android.content.Context;
import android.util.Log;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerListAgent
{
    private static ServerListAgent instance = null;
    public static      String Tag;
    /**
     * Static and shared. It is true only when createInstance had to build the base class, which
     * makes the base methods answer listeners.
     */
    public static boolean isUseDefaultAgent = false;

    public static ServerListAgent createInstance(Context context)
    {
        assert (instance == null);
        // Reset so the flag reflects only this creation.
        isUseDefaultAgent = false;
        try {
            String agentName = context.getString(R.string.game_server_list_agent_class);

            // An empty resource string means no custom agent, leading to the fallback below.
            if(agentName.length() > 0)
            {
                Class<?> cls = Class.forName(agentName);
                Log.i("ServerListAgent", "Create the ServerListAgent:"+agentName);
                // Needs a public no-argument constructor. A missing class, a failed construction
                // or a failed cast is caught below and leaves instance null.
                instance = (ServerListAgent)cls.newInstance();
            }
        }
        catch(Exception ex)
        {
            Log.e("ServerListAgent", "Create push agent failed.", ex);
        }

        if(instance == null)
        {
            Log.i("ServerListAgent", "Create default ServerListAgent.");
            instance = new ServerListAgent();
            isUseDefaultAgent = true;
        }
        // Set after creation, so logs from these methods before createInstance use a null tag.
        Tag = instance.getClass().getName();
        return instance;
    }

    public static ServerListAgent getInstance()
    {
        assert (instance != null);
        return instance;
    }



    public void getServerList(final String paramsJsonStr, final IServerListListener listener, double timeOut) {
        Logger.d(Tag, String.format("getServerList(gameVersion: %s)", paramsJsonStr));
        // A subclass that calls super reaches this with the flag false, so the listener is not
        // called here.
        if(isUseDefaultAgent && listener != null){
            listener.onGetResult(false,"{}");
        }
    }

    public void pingServerList(final String paramsJsonStr, final IPingServerListener listener, double timeOut) {
        Logger.d(Tag, String.format("pingServerList(paramsJsonStr: %s)", paramsJsonStr));
        if(isUseDefaultAgent && listener != null){
            listener.onUpdatePing(false,"{}",true);
        }
    }

    public void getRoleList(final IRoleListListener listener, double timeOut) {
        Logger.d(Tag, "getRoleList()");
        if(isUseDefaultAgent && listener != null){
            listener.onGetResult(false,"{}");
        }
    }

    public void getServerAndRoleList(final String paramsJsonStr, final IServerRoleListListener listener, double timeOut) {
        Logger.d(Tag, String.format("getServerAndRoleList(gameVersion: %s)", paramsJsonStr));
        if(isUseDefaultAgent && listener != null){
            listener.onGetResult(false,"{}");
        }
    }

    /**
     * Builds a JSON object such as getErrorInfo(5, "timeout") →
     * {"error_code":5,"error_msg":"timeout"}. A JSONException is ignored and whatever was put so
     * far is returned.
     */
    protected String getErrorInfo(int errorCode, String errorMsg){
        JSONObject errorInfo = new JSONObject();
        try{
            errorInfo.put("error_code",errorCode);
            errorInfo.put("error_msg",errorMsg);
        }catch (JSONException e){
        }
        return  errorInfo.toString();
    }

    public boolean isUseDefault(){
        return isUseDefaultAgent;
    }
}
