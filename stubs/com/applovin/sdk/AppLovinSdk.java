// Stand-in for AppLovin's SDK entry: the ad service and its servers are not reachable from this build.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private String mediationProvider;
    private String userIdentifier;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /** Without the ad server no region is known, so the consent dialog state stays UNKNOWN. */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onSdkInitialized(() -> AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN));
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void showMediationDebugger() {
        Log.i(TAG, "no mediation debugger here (provider " + mediationProvider + ", user " + userIdentifier + ")");
    }
}
