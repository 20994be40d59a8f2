/*
 * Forwards analytics events and remote-config calls from the shared FirebaseAgent interface to the
 * Rocket SDK's IFirebaseService component. Every override first calls its superclass method and
 * ignores that result, then delegates through getService(). getService() caches the component in a
 * static weak reference and fetches it again from Rocket when the reference is unset or has been
 * cleared. The two event methods need a current activity from ActivityManager and return false
 * without sending when there is none. The defaults setter returns false when its JSON string does
 * not parse.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;

import com.bytedance.ttgame.module.firebase.api.IFirebaseService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.firebase.FirebaseAgent;
import com.lannorio.utils.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NFirebaseAgent extends FirebaseAgent {

    /**
     * The weak reference keeps the cached component from being held alive by this class. Because
     * the field is static, all agent instances share it.
     */
    private static WeakReference<IFirebaseService> service = null;

    /**
     * Fetches a fresh component when the cache was never filled or its referent was collected;
     * otherwise it reuses the cached one.
     */
    public static IFirebaseService getService(){
        if (service == null || service.get() == null) {
            service = new WeakReference<>(Rocket.getInstance().getComponent(IFirebaseService.class));
        }
        return service.get();
    }

    @Override
    public boolean sendPayAnalyticsEvent(String eventName, float eventValue, String valuesJsonString) {
        // The superclass call always runs first, and its boolean is discarded, so this method's
        // return value comes only from the activity check below.
        super.sendPayAnalyticsEvent(eventName, eventValue, valuesJsonString);
        Activity activity = ActivityManager.hasActivity() ? ActivityManager.getActivity() : null;
        if (activity == null) {
            Logger.e(Tag, "Error: activity is null!");
            return false;
        }
        // Pay events pass the JSON string through unchanged, while sendAnalyticsEvent converts its
        // values into a Bundle.
        getService().sendPayAnalyticsEvent(activity, eventName, eventValue, valuesJsonString);
        Logger.d(Tag, "sendPayAnalyticsEvent ok.");
        return true;
    }

    @Override
    public boolean sendAnalyticsEvent(String eventName, String valuesJsonString) {
        super.sendAnalyticsEvent(eventName, valuesJsonString);
        Activity activity = ActivityManager.hasActivity() ? ActivityManager.getActivity() : null;
        if (activity == null) {
            Logger.e(Tag, "Error: activity is null!");
            return false;
        }

        // Utils.jsonToBundle turns the JSON values into the Bundle form that this service call
        // takes.
        getService().sendAnalyticsEvent(activity, eventName, Utils.jsonToBundle(valuesJsonString));
        Logger.d(Tag, "sendAnalyticsEvent ok.");
        return true;
    }

    @Override
    public boolean setFirebaseRemoteConfigDefaults(String defaultsJsonString) {
        super.setFirebaseRemoteConfigDefaults(defaultsJsonString);
        JSONObject configDefaultsJSONObject;
        try {
            // Parsing happens before the service is touched, so malformed defaults never reach it
            // and the caller gets false instead.
            configDefaultsJSONObject = new JSONObject(defaultsJsonString);
        } catch (JSONException je) {
            Logger.e(Tag, "setFirebaseRemoteConfigDefaults has an exception when parse json string: " + je);
            return false;
        }
        getService().setFirebaseRemoteConfigDefaults(configDefaultsJSONObject);
        return true;
    }

    @Override
    public String getFirebaseRemoteConfigStringValueForKey(String key) {
        super.getFirebaseRemoteConfigStringValueForKey(key);
        // Each remote-config getter returns the service's value directly; the superclass result is
        // only called for and then dropped.
        return getService().getFirebaseRemoteConfigStringValueForKey(key);
    }

    @Override
    public boolean getFirebaseRemoteConfigBooleanValueForKey(String key) {
        super.getFirebaseRemoteConfigBooleanValueForKey(key);
        return getService().getFirebaseRemoteConfigBooleanValueForKey(key);
    }

    @Override
    public double getFirebaseRemoteConfigDoubleValueForKey(String key) {
        super.getFirebaseRemoteConfigDoubleValueForKey(key);
        return getService().getFirebaseRemoteConfigDoubleValueForKey(key);
    }

    @Override
    public long getFirebaseRemoteConfigLongValueForKey(String key) {
        super.getFirebaseRemoteConfigLongValueForKey(key);
        return getService().getFirebaseRemoteConfigLongValueForKey(key);
    }


}
