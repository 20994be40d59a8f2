// Stand-in for the Hades downloader library: callbacks of one multi-file task, on the main thread.
package com.bytedance.hades.downloader.api.listener;

import com.bytedance.hades.downloader.api.data.DownloadMultiInfo;

public interface IDownloadMultiListener {
    void OnMultiStart(DownloadMultiInfo info);

    void OnMultiProgress(DownloadMultiInfo info);

    void OnMultiFail(DownloadMultiInfo info);

    void OnMultiPause(DownloadMultiInfo info);

    void OnMultiSuccess(DownloadMultiInfo info);

    void OnMultiCancel(DownloadMultiInfo info);
}
