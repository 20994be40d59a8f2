// Stand-in for the vendor SDK's voice translation: the vendor's translation server is not here, so every translation fails.
package com.bytedance.ttgame.module.vtranslate.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

public class VoiceTranslateService implements IVoiceTranslateService {
    @Override
    public void translate(String voiceId, IVoiceTranslateListener listener) {
        Rocket.post(() -> listener.onFail(GSDKError.NOT_AVAILABLE));
    }
}
