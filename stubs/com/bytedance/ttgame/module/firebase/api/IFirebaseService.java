// Stand-in for the vendor SDK's Firebase service interface: analytics events and remote config.
package com.bytedance.ttgame.module.firebase.api;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONObject;

public interface IFirebaseService {
    void sendPayAnalyticsEvent(Activity activity, String name, float value, String currency);

    void sendAnalyticsEvent(Activity activity, String name, Bundle params);

    void setFirebaseRemoteConfigDefaults(JSONObject defaults);

    String getFirebaseRemoteConfigStringValueForKey(String key);

    boolean getFirebaseRemoteConfigBooleanValueForKey(String key);

    double getFirebaseRemoteConfigDoubleValueForKey(String key);

    long getFirebaseRemoteConfigLongValueForKey(String key);
}
