package com.lannorio.channel;

/**
 * Result of judgeAgeGate and ageGateDefaultUI.
 */
public interface AgeGateListener {
    void OnResult(String result);
}
