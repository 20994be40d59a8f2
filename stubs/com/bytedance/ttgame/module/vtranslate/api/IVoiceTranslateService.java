// Stand-in for the vendor SDK's voice translation service interface.
package com.bytedance.ttgame.module.vtranslate.api;

public interface IVoiceTranslateService {
    void translate(String voiceId, IVoiceTranslateListener listener);
}
