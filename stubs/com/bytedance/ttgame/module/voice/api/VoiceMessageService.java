// Stand-in for the vendor SDK's voice messages: recording and the vendor's voice server are not here, so recording and playing fail through the listeners given at init.
package com.bytedance.ttgame.module.voice.api;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.List;

public class VoiceMessageService implements IVoiceMessageService {
    private VoiceMessageConfig config;

    @Override
    public void initWithConfig(Activity activity, VoiceMessageConfig config) {
        this.config = config;
    }

    @Override
    public void play(String voiceId) {
        if (config != null && config.playListener != null) {
            IPlayVoiceListener listener = config.playListener;
            Rocket.post(() -> listener.onError(GSDKError.NOT_AVAILABLE));
        }
    }

    @Override
    public void play(List<String> voiceIds) {
        play((String) null);
    }

    /** Nothing plays, so there is nothing to stop. */
    @Override
    public void stop() {
    }

    @Override
    public void beginRecord() {
        if (config != null && config.recordListener != null) {
            IRecordVoiceListener listener = config.recordListener;
            Rocket.post(() -> listener.onError(GSDKError.NOT_AVAILABLE));
        }
    }

    /** No recording started, so there is nothing to upload or cancel. */
    @Override
    public void endRecordAndUpload() {
    }

    @Override
    public void cancelRecord() {
    }

    @Override
    public void release() {
        config = null;
    }
}
