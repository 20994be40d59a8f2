// Stand-in for the vendor SDK's local notification callback: told whether the notification was scheduled.
package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.base.GSDKError;

public interface ILocalPushCallback {
    void onSuccess(String identifier);

    void onFail(GSDKError error);
}
