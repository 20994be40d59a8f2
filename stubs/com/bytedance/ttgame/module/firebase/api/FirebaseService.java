// Stand-in for the vendor SDK's Firebase service: events go to the device log; remote config answers the defaults set, as no fetched values arrive.
package com.bytedance.ttgame.module.firebase.api;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** A key with no default reads as "", false or 0; a default is read as the type asked for where it converts. */
public class FirebaseService implements IFirebaseService {
    private static final String TAG = "FirebaseService";
    private final JSONObject defaults = new JSONObject();

    @Override
    public void sendPayAnalyticsEvent(Activity activity, String name, float value, String currency) {
        Log.i(TAG, "pay event " + name + " " + value + " " + currency);
    }

    @Override
    public void sendAnalyticsEvent(Activity activity, String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params);
    }

    @Override
    public synchronized void setFirebaseRemoteConfigDefaults(JSONObject values) {
        try {
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                defaults.put(key, values.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized String getFirebaseRemoteConfigStringValueForKey(String key) {
        return defaults.optString(key, "");
    }

    @Override
    public synchronized boolean getFirebaseRemoteConfigBooleanValueForKey(String key) {
        return defaults.optBoolean(key);
    }

    @Override
    public synchronized double getFirebaseRemoteConfigDoubleValueForKey(String key) {
        return defaults.optDouble(key, 0);
    }

    @Override
    public synchronized long getFirebaseRemoteConfigLongValueForKey(String key) {
        return defaults.optLong(key, 0);
    }
}
