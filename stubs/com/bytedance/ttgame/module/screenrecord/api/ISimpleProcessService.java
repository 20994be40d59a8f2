// Stand-in for the vendor SDK's video processing service interface.
package com.bytedance.ttgame.module.screenrecord.api;

import java.util.List;

public interface ISimpleProcessService {
    String sampleProcessVideo(String videoPath, String audioPath, long audioOffset, long videoOffset, List<ReplayRangeInfo> ranges, SampleCutResultCallback callback);

    String sampleProcessVideo(String videoPath, String audioPath, List<ReplayRangeInfo> ranges, SampleCutResultCallback callback);

    String sampleProcessVideo(String videoPath, List<ReplayRangeInfo> ranges, SampleCutResultCallback callback);

    String sampleClipVideo(String videoPath, String audioPath, long audioOffset, long videoOffset, List<ReplayRangeInfo> ranges, SampleClipResultCallback callback);

    String sampleClipVideo(String videoPath, String audioPath, List<ReplayRangeInfo> ranges, SampleClipResultCallback callback);

    String sampleClipVideo(String videoPath, List<ReplayRangeInfo> ranges, SampleClipResultCallback callback);

    String simpleAddSticker(String videoPath, List<?> stickers, SampleAddStickerCallback callback);

    SimpleAssetInfo assetInfoForType(SimpleAssetType type, String filePath);

    String simpleAddBGM(List<SimpleVideoInfo> videos, List<SimpleBGMInfo> bgms, SimpleOutputInfo output, SimpleProcessCallback callback);

    String lightProcess(LightProcessInfo info, SimpleProcessCallback callback);
}
