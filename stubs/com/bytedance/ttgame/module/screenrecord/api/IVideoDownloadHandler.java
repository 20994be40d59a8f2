// Stand-in for the vendor SDK's highlight video download handler (none is handed out here).
package com.bytedance.ttgame.module.screenrecord.api;

public interface IVideoDownloadHandler {
    void start();

    void delete();

    void subscribe(IDownloadCallback callback);

    void unSubscribe();

    VideoStatusInfo queryDownloadInfo();
}
