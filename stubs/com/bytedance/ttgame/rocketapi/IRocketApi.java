// Stand-in for the vendor SDK's app and analytics interface.
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public interface IRocketApi {
    void onEvent(String event, JSONObject params);

    void onLaunchEvent(Activity activity);

    String getAppId(Context context);

    String getChannel(Application application);

    String getChannelOp(Application application);

    String getPayChannelOp(Application application);

    void setupFacebookAutoEnabled(boolean enabled);

    void changePermissionState(Activity activity, int permission, boolean status);

    Map<Integer, Boolean> getAllPermissionsStates(Context context);
}
