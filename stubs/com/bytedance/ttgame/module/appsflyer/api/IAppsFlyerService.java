// Stand-in for the vendor SDK's AppsFlyer service interface: deep links, conversion data and the AppsFlyer id.
package com.bytedance.ttgame.module.appsflyer.api;

import android.content.Context;

public interface IAppsFlyerService {
    void setAFDeepLinkDataCallback(AppsFlyerDeepLinkCallback callback);

    void setAFDataCallback(AppsFlyerDataListener listener);

    String getAppsFlyerUID(Context context);
}
