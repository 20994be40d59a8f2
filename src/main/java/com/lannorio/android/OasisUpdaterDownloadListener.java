package com.lannorio.android;

/**
 * 资源更新下载监听器接口
 */
public interface OasisUpdaterDownloadListener {

    /**
     * 于下载开始时调用
     *
     * @param id downloader id
     */
    void onStart(long id);

    /**
     * 于下载成功时调用
     *
     * @param id downloader id
     */
    void onComplete(long id);

    /**
     * 于下载出错时调用
     *
     * @param reason 错误消息
     */
    void onError(String reason);

    /**
     * 于下载停止时调用
     *
     * @param id downloader id
     */
    void onStop(long id);
}
