// Stand-in for the Hades downloader library: callbacks of one single-file task, on the main thread.
package com.bytedance.hades.downloader.api.listener;

import com.bytedance.hades.downloader.api.data.DownloadInfo;

public interface IDownloadListener {
    void OnPrepare(DownloadInfo info);

    void OnStart(DownloadInfo info);

    void OnProgress(DownloadInfo info);

    void OnFail(DownloadInfo info);

    void OnPause(DownloadInfo info);

    void OnSuccess(DownloadInfo info);

    void OnCancel(DownloadInfo info);
}
