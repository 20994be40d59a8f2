// Stand-in for the vendor SDK's voice message playing listener.
package com.bytedance.ttgame.module.voice.api;

import com.bytedance.ttgame.base.GSDKError;

import java.io.File;

public interface IPlayVoiceListener {
    void onDownLoadSuccess(String voiceId, File file);

    void onStart(String voiceId);

    void onError(GSDKError error);

    void onComplete(String voiceId);
}
