// Stand-in for the vendor SDK's app and analytics service: events go to the device log, ids come from the app's resources.
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RocketApi implements IRocketApi {
    private static final String TAG = "RocketApi";
    private static final String PERMISSION = "permission_";

    @Override
    public void onEvent(String event, JSONObject params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    @Override
    public void onLaunchEvent(Activity activity) {
        Log.i(TAG, "launch " + activity);
    }

    @Override
    public String getAppId(Context context) {
        return string(context, "appId");
    }

    @Override
    public String getChannel(Application application) {
        return string(application, "channel");
    }

    @Override
    public String getChannelOp(Application application) {
        return string(application, "channel_op");
    }

    @Override
    public String getPayChannelOp(Application application) {
        return string(application, "pay_channel_op");
    }

    @Override
    public void setupFacebookAutoEnabled(boolean enabled) {
        Log.i(TAG, "facebook auto events " + enabled);
    }

    @Override
    public void changePermissionState(Activity activity, int permission, boolean status) {
        Rocket.prefs(activity).edit().putBoolean(PERMISSION + permission, status).apply();
    }

    @Override
    public Map<Integer, Boolean> getAllPermissionsStates(Context context) {
        Map<Integer, Boolean> states = new HashMap<>();
        for (Map.Entry<String, ?> entry : Rocket.prefs(context).getAll().entrySet()) {
            if (entry.getKey().startsWith(PERMISSION)) {
                states.put(Integer.valueOf(entry.getKey().substring(PERMISSION.length())), (Boolean) entry.getValue());
            }
        }
        return states;
    }

    /** The app's own string resource of that name, or "" where it has none. */
    private static String string(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
