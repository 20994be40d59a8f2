// Stand-in for the vendor SDK's uploaded voice message; only the vendor's voice server makes one.
package com.bytedance.ttgame.module.voice.api;

public class VoiceInfo {
    private String voiceId;

    public String getVoiceId() {
        return voiceId;
    }
}
