package com.lannorio.abtest;

/**
 * Told when the experiment settings change.
 */
public interface ABTestListener {
    void onSettingUpdate();
}
