// Stand-in for the vendor SDK's game-config upload callback.
package com.bytedance.ttgame.module.rn.api;

import com.bytedance.ttgame.base.GSDKError;

public interface IConfigListener {
    void onReceiveErrorCode(GSDKError error);
}
