/*
 * Serves as both the base class and the no-op fallback for an analytics and remote-config agent.
 * createInstance loads a subclass named in a string resource, falling back to a plain
 * FirebaseAgent. It then sets Tag to the runtime class name, so later log lines name the class in
 * use. The base methods only log: the event senders return false, setting defaults returns true,
 * and the config getters return 0, "" or false.
 */
package com.lannorio.firebase;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

public class FirebaseAgent {
    private static final boolean assertionsOff = true;
    
    public static FirebaseAgent instance;
    /**
     * Null until createInstance runs, so logging before that passes a null tag.
     */
    public static String Tag;
    public static boolean isUseDefaultAgent = false;
    
    public static FirebaseAgent createInstance(Context context) {
        if (!assertionsOff && instance != null) {
            throw new AssertionError();
        }
        // Reset on every call, so the flag describes only the latest call. A real agent kept from
        // an earlier call leaves it false.
        isUseDefaultAgent = false;
        try {
            String className = context.getString(R.string.firebase_agent_class);
            if (className.length() > 0) {
                Class<?> cls = Class.forName(className);
                Logger.i("FirebaseAgent", "Create the FirebaseAgent:" + className);
                // If the resource names FirebaseAgent itself, this succeeds but the check below
                // still treats it as the default.
                instance = (FirebaseAgent)cls.newInstance();
            }
        } catch (Exception e) {
            Logger.e("FirebaseAgent", "Create agent failed.", e);
        }

        // A failed load keeps a real agent from an earlier call; a kept fallback is made again, so the flag is set.
        if (instance == null || instance.getClass() == FirebaseAgent.class) {
            Logger.i("FirebaseAgent", "Create default FirebaseAgent.");
            instance = new FirebaseAgent();
            isUseDefaultAgent = true;
        }
        
        // For the fallback this is "com.lannorio.firebase.FirebaseAgent".
        Tag = instance.getClass().getName();
        return instance;
    }
    
    public static FirebaseAgent getInstance() {
        if (!assertionsOff && instance == null) {
            throw new AssertionError();
        }
        
        return instance;
    }
    
    public boolean sendPayAnalyticsEvent(String eventName, float value, String currency) {
        // %f prints six decimals, so a value of 4.99f logs as 4.990000.
        Logger.d(Tag, String.format("sendPayAnalyticsEvent(event: %s, value: %f, currency: %s)", eventName, value, currency));
        return false;
    }
    
    
    public boolean sendAnalyticsEvent(String eventName, String paramsJsonString) {
        Logger.d(Tag, String.format("sendAnalyticsEvent(event: %s, paramsJson: %s)", eventName, paramsJsonString));
        return false;
    }
    
    public boolean setFirebaseRemoteConfigDefaults(String jsonString) {
        Logger.d(Tag, String.format("setFirebaseRemoteConfigDefaults(paramsJsonString: %s)", jsonString));
        // Reports success even though no defaults are stored.
        return true;
    }
    
    public double getFirebaseRemoteConfigDoubleValueForKey(String key){
        Logger.d(Tag, String.format("getFirebaseRemoteConfigDoubleValueForKey(key: %s)", key));
        // Every missing key reads as 0, which cannot be told apart from a stored 0.
        return 0;
    }
    
    public long getFirebaseRemoteConfigLongValueForKey(String key){
        Logger.d(Tag, String.format("getFirebaseRemoteConfigLongValueForKey(key: %s)", key));
        return 0;
    }
    
    public String getFirebaseRemoteConfigStringValueForKey(String key){
        Logger.d(Tag, String.format("getFirebaseRemoteConfigStringValueForKey(key: %s)", key));
        return "";
    }
    
    public boolean getFirebaseRemoteConfigBooleanValueForKey(String key){
        Logger.d(Tag, String.format("getFirebaseRemoteConfigBooleanValueForKey(key: %s)", key));
        return false;
    }
}
