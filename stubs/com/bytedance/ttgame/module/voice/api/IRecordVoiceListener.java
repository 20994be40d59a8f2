// Stand-in for the vendor SDK's voice message recording listener.
package com.bytedance.ttgame.module.voice.api;

import com.bytedance.ttgame.base.GSDKError;

public interface IRecordVoiceListener {
    void onStart();

    void onTick(long duration);

    void onTickFinish();

    void onComplete(long duration);

    void onError(GSDKError error);

    void onUploadSuccess(VoiceInfo info);
}
