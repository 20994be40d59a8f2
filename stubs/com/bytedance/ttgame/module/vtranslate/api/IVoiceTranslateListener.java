// Stand-in for the vendor SDK's voice translation listener.
package com.bytedance.ttgame.module.vtranslate.api;

import com.bytedance.ttgame.base.GSDKError;

public interface IVoiceTranslateListener {
    void onSuccess(String message);

    void onFail(GSDKError error);
}
