// Stand-in for the vendor SDK's video processing: the video renderer is not here, so every task fails and none is made (null id).
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.List;

public class SimpleProcessService implements ISimpleProcessService {
    @Override
    public String sampleProcessVideo(String videoPath, String audioPath, long audioOffset, long videoOffset, List<ReplayRangeInfo> ranges, SampleCutResultCallback callback) {
        return sampleProcessVideo(videoPath, ranges, callback);
    }

    @Override
    public String sampleProcessVideo(String videoPath, String audioPath, List<ReplayRangeInfo> ranges, SampleCutResultCallback callback) {
        return sampleProcessVideo(videoPath, ranges, callback);
    }

    @Override
    public String sampleProcessVideo(String videoPath, List<ReplayRangeInfo> ranges, SampleCutResultCallback callback) {
        Rocket.post(() -> callback.onResult(new SampleCutResult(GSDKError.NOT_AVAILABLE)));
        return null;
    }

    @Override
    public String sampleClipVideo(String videoPath, String audioPath, long audioOffset, long videoOffset, List<ReplayRangeInfo> ranges, SampleClipResultCallback callback) {
        return sampleClipVideo(videoPath, ranges, callback);
    }

    @Override
    public String sampleClipVideo(String videoPath, String audioPath, List<ReplayRangeInfo> ranges, SampleClipResultCallback callback) {
        return sampleClipVideo(videoPath, ranges, callback);
    }

    @Override
    public String sampleClipVideo(String videoPath, List<ReplayRangeInfo> ranges, SampleClipResultCallback callback) {
        Rocket.post(() -> callback.onResult(new SampleClipResult(GSDKError.NOT_AVAILABLE)));
        return null;
    }

    @Override
    public String simpleAddSticker(String videoPath, List<?> stickers, SampleAddStickerCallback callback) {
        Rocket.post(() -> callback.onResult(new SampleStickerResult(GSDKError.NOT_AVAILABLE)));
        return null;
    }

    /** No asset is read here. */
    @Override
    public SimpleAssetInfo assetInfoForType(SimpleAssetType type, String filePath) {
        return null;
    }

    @Override
    public String simpleAddBGM(List<SimpleVideoInfo> videos, List<SimpleBGMInfo> bgms, SimpleOutputInfo output, SimpleProcessCallback callback) {
        Rocket.post(() -> callback.onResult(new SimpleProcessResult(GSDKError.NOT_AVAILABLE)));
        return null;
    }

    @Override
    public String lightProcess(LightProcessInfo info, SimpleProcessCallback callback) {
        return simpleAddBGM(null, null, null, callback);
    }
}
