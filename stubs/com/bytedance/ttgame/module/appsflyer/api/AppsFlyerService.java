// Stand-in for the vendor SDK's AppsFlyer service: attribution and deep links come from AppsFlyer's servers, so they are not available here; the id is a UUID kept like the device id.
package com.bytedance.ttgame.module.appsflyer.api;

import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

public class AppsFlyerService implements IAppsFlyerService {
    /** Kept; no deep link arrives without AppsFlyer's servers, so it is never called. */
    private AppsFlyerDeepLinkCallback deepLinkCallback;

    @Override
    public void setAFDeepLinkDataCallback(AppsFlyerDeepLinkCallback callback) {
        deepLinkCallback = callback;
    }

    @Override
    public void setAFDataCallback(AppsFlyerDataListener listener) {
        Rocket.post(() -> listener.onConversionDataFail(GSDKError.NOT_AVAILABLE.getMessage()));
    }

    @Override
    public String getAppsFlyerUID(Context context) {
        return Rocket.keptId(Rocket.prefs(context), "appsflyer_uid");
    }
}
