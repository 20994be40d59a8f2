/*
 * Callback interface for a web view closing, failing to open, or running a custom callback.
 */
package com.lannorio.channel;

public interface WebviewListener {
    /**
     * 浏览器关闭时回调
     */
    public void onExit();

    /**
     * 打开WebView出错
     */
    public void onError(String errMsg);

    /**
     * 执行自定义回调
     */
    public void onExecuteCustomCallback(String message);
}
