package com.lannorio.channel;

/**
 * Initialization states of GSdk; only InitializeSuccess makes gSDKInitialized return true.
 */
public enum GSdkInitState {
    NoInit, //未执行过初始化
    Initializing, //正在初始化
    InitializeSuccess, //初始化成功
    InitializeFailed //初始化失败
}
