package com.lannorio.voice;

/**
 * States of a voice message recording and its upload.
 */
public interface RecordVoiceListener {
    void onStart();
    void onTick(String ms);
    void onTickFinish();
    void onComplete(String ms);
    void onError(String result);
    void onUploadSuccess(String voiceId);
}
