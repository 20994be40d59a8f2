// Stand-in for the vendor SDK's minor-limit callback.
package com.bytedance.ttgame.rocketapi.minors;

import com.bytedance.ttgame.base.GSDKError;

public interface IMinorsCallback {
    void onSuccess(String result);

    void onFailed(GSDKError error);
}
