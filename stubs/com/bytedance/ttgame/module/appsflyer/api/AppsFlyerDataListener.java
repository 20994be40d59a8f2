// Stand-in for the vendor SDK's AppsFlyer conversion listener: told the install's attribution, or why there is none.
package com.bytedance.ttgame.module.appsflyer.api;

import java.util.Map;

public interface AppsFlyerDataListener {
    void onConversionDataSuccess(Map<String, Object> data);

    void onConversionDataFail(String error);

    void onAttributionFailure(String error);
}
