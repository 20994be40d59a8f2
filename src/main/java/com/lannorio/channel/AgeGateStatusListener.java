package com.lannorio.channel;

/**
 * Result of queryAgeGateStatus and modifyAgeGateStatus.
 */
public interface AgeGateStatusListener {
    void OnResult(boolean status);
}
