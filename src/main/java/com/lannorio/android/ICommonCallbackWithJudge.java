package com.lannorio.android;

/**
 * A yes or no with its message.
 */
public interface ICommonCallbackWithJudge {
    void invoke(boolean result, String msg);
}
