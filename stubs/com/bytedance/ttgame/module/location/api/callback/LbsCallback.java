// Stand-in for the vendor SDK's location-service callback.
package com.bytedance.ttgame.module.location.api.callback;

import com.bytedance.ttgame.base.GSDKError;

public interface LbsCallback<T> {
    void onSuccess(T result);

    void onFailed(GSDKError error);
}
