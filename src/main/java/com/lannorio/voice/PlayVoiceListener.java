package com.lannorio.voice;

/**
 * States of a voice message playback.
 */
public interface PlayVoiceListener {
    void onDownLoadSuccess(String voiceId);
    void onStart(String voiceId);
    void onError(String msg);
    void onComplete(String voiceId);
}
