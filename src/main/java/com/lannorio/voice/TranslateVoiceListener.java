/*
 * The translation outcome arrives as one string, through either the success or the failure method.
 */
package com.lannorio.voice;

/**
 * Result of translateVoiceMsg.
 */
public interface TranslateVoiceListener {
    void onSuccess(String result);
    void onFail(String result);
}
