// Stand-in for the vendor SDK's light processing request: kept as given, as no renderer is here.
package com.bytedance.ttgame.module.screenrecord.api;

import java.util.List;

public class LightProcessInfo {
    private SimpleOutputInfo outputInfo;
    private List<SimpleVideoInfo> videoInfoList;
    private List<SimpleBGMInfo> bgmInfoList;
    private List<?> stickerInfoList;

    public void setOutputInfo(SimpleOutputInfo outputInfo) {
        this.outputInfo = outputInfo;
    }

    public void setVideoInfoList(List<SimpleVideoInfo> videoInfoList) {
        this.videoInfoList = videoInfoList;
    }

    public void setBgmInfoList(List<SimpleBGMInfo> bgmInfoList) {
        this.bgmInfoList = bgmInfoList;
    }

    public void setStickerInfoList(List<?> stickerInfoList) {
        this.stickerInfoList = stickerInfoList;
    }
}
