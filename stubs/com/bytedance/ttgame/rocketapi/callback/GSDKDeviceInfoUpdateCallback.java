// Stand-in for the vendor SDK's device-info callback.
package com.bytedance.ttgame.rocketapi.callback;

public interface GSDKDeviceInfoUpdateCallback {
    void onSuccess(String deviceId, String installId);

    void onFail(int code, String message);
}
