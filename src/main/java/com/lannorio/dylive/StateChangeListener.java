package com.lannorio.dylive;

/**
 * 状态监听
 */
public interface StateChangeListener {
    /**
     * 状态改变
     */
    void OnStateChange(int isActivated);
}
