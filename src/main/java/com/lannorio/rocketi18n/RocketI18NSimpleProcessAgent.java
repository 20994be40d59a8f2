/*
 * Bridges JSON-string requests to the screen-record video service, which it gets from the Rocket
 * component registry, and reports back through IProgressResultListener. Each public entry point
 * parses its input with Gson and builds the service's typed request objects: ranges, stickers,
 * clip and music lists, and output settings. It picks a service overload by which optional keys
 * are present and returns the service's String result directly. Final results arrive later in
 * per-call callbacks, which pass progress through unchanged and send the result object to the
 * listener as JSON. The service is looked up once and cached in a static field shared by all
 * agents, and getEffectList converts effect arrays for both simpleAddBGM and lightProcess.
 */
package com.lannorio.rocketi18n;

import com.bytedance.ttgame.module.screenrecord.api.ISimpleAnimation;
import com.bytedance.ttgame.module.screenrecord.api.ISimpleProcessService;
import com.bytedance.ttgame.module.screenrecord.api.LightProcessInfo;
import com.bytedance.ttgame.module.screenrecord.api.ReplayRangeInfo;
import com.bytedance.ttgame.module.screenrecord.api.SampleAddStickerCallback;
import com.bytedance.ttgame.module.screenrecord.api.SampleClipResult;
import com.bytedance.ttgame.module.screenrecord.api.SampleClipResultCallback;
import com.bytedance.ttgame.module.screenrecord.api.SampleCutResult;
import com.bytedance.ttgame.module.screenrecord.api.SampleCutResultCallback;
import com.bytedance.ttgame.module.screenrecord.api.SampleStickerInfo;
import com.bytedance.ttgame.module.screenrecord.api.SampleStickerResult;
import com.bytedance.ttgame.module.screenrecord.api.SimpleAssetInfo;
import com.bytedance.ttgame.module.screenrecord.api.SimpleAssetType;
import com.bytedance.ttgame.module.screenrecord.api.SimpleBGMInfo;
import com.bytedance.ttgame.module.screenrecord.api.SimpleGaussianBlurFilterEffect;
import com.bytedance.ttgame.module.screenrecord.api.SimpleGrayFilterEffect;
import com.bytedance.ttgame.module.screenrecord.api.SimpleOutputInfo;
import com.bytedance.ttgame.module.screenrecord.api.SimpleProcessCallback;
import com.bytedance.ttgame.module.screenrecord.api.SimpleProcessResult;
import com.bytedance.ttgame.module.screenrecord.api.SimpleRotationAnimation;
import com.bytedance.ttgame.module.screenrecord.api.SimpleScaleAnimation;
import com.bytedance.ttgame.module.screenrecord.api.SimpleTextAlignmentMode;
import com.bytedance.ttgame.module.screenrecord.api.SimpleTextInfo;
import com.bytedance.ttgame.module.screenrecord.api.SimpleTimePauseEffect;
import com.bytedance.ttgame.module.screenrecord.api.SimpleTimeSpeedScaleEffect;
import com.bytedance.ttgame.module.screenrecord.api.SimpleTranslationAnimation;
import com.bytedance.ttgame.module.screenrecord.api.SimpleVideoInfo;
import com.bytedance.ttgame.module.screenrecord.api.SimpleVideoScaleType;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannorio.Logger.Logger;
import com.lannorio.screenrecord.IProgressResultListener;
import com.lannorio.screenrecord.SimpleProcessVideoAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the base agent's hooks; every override except lightProcess calls the base version
 * first and ignores what it returns.
 */
public class RocketI18NSimpleProcessAgent extends SimpleProcessVideoAgent {
    private static final String TAG = "RocketI18NSimpleProcessAgent";

    /**
     * Static, so one lookup serves every instance; getService fills it lazily on first use, and
     * nothing here resets it.
     */
    private static ISimpleProcessService service;

    /**
     * Cuts the listed time ranges out of videoPath and can mix in audio. A missing videoPath or
     * ranges key logs a warning and returns null before the service is touched. Otherwise it
     * returns whatever the chosen service overload returns, and the finished SampleCutResult
     * reaches the listener later.
     */
    @Override
    public String simpleProcessVideo(String inputJson, IProgressResultListener listener) {
        super.simpleProcessVideo(inputJson, listener);
        // Input must be a JSON object: Gson throws on malformed text, and getAsJsonObject throws
        // on a top-level array or primitive.
        JsonObject jsonObject = new JsonParser().parse(inputJson).getAsJsonObject();
        if (!jsonObject.has("videoPath")) {
            Logger.w(TAG, "videoPath is null.");
            return null;
        }
        if (!jsonObject.has("ranges")) {
            Logger.w(TAG, "ranges is null.");
            return null;
        }
        String videoPath = jsonObject.get("videoPath").getAsString();
        // ranges must be an array of objects; an empty array passes an empty list on to the
        // service.
        JsonArray jsonArray = jsonObject.getAsJsonArray("ranges");
        List<ReplayRangeInfo> rangeInfos = new ArrayList<ReplayRangeInfo>();
        // Every range needs startTime and endTime, because JsonObject.get yields null for an
        // absent key and getAsFloat would then throw. The three label fields are used only when
        // all three are present. For example, {"startTime":1.5,"endTime":4.0,"aliasId":"a"} lacks
        // two of them, so it takes the two-argument constructor and aliasId is dropped.
        for (int index = 0; index < jsonArray.size(); index++) {
            JsonObject object = jsonArray.get(index).getAsJsonObject();
            if (object.has("uniqueName") && object.has("aliasId") && object.has("highlightName")) {
                rangeInfos.add(new ReplayRangeInfo(object.get("startTime").getAsFloat(),
                        object.get("endTime").getAsFloat(),
                        object.get("uniqueName").getAsString(),
                        object.get("aliasId").getAsString(),
                        object.get("highlightName").getAsString()));
            }
            else {
                rangeInfos.add(new ReplayRangeInfo(object.get("startTime").getAsFloat(),
                        object.get("endTime").getAsFloat()));
            }
        }
        // Overload choice: audioPath with both offsets uses the offset overload. audioPath alone,
        // or with only one offset, uses the audio overload. No audioPath uses the video-only
        // overload, and any offsets sent without audioPath are ignored.
        if (jsonObject.has("audioPath")) {
            String audioPath = jsonObject.get("audioPath").getAsString();
            if (jsonObject.has("audioOffset") && jsonObject.has("videoOffset")) {
                long audioOffset = jsonObject.get("audioOffset").getAsLong();
                long videoOffset = jsonObject.get("videoOffset").getAsLong();
                // Returning here means the audio-only call below runs only when at least one
                // offset is missing.
                return getService().sampleProcessVideo(videoPath, audioPath, audioOffset, videoOffset, rangeInfos, new SampleCutResultCallback() {
                    @Override
                    public void onResult(SampleCutResult sampleCutResult) {
                        // Each callback turns the service's result object into a JSON string with
                        // a new Gson, so the listener only ever receives strings; progress floats
                        // pass through unchanged.
                        listener.onResult(new Gson().toJson(sampleCutResult));
                    }

                    @Override
                    public void onProgress(float progress) {
                        listener.onProgress(progress);
                    }
                });
            }
            // Reached when audioPath is present but audioOffset or videoOffset is absent.
            return getService().sampleProcessVideo(videoPath, audioPath, rangeInfos, new SampleCutResultCallback() {
                @Override
                public void onResult(SampleCutResult sampleCutResult) {
                    listener.onResult(new Gson().toJson(sampleCutResult));
                }

                @Override
                public void onProgress(float progress) {
                    listener.onProgress(progress);
                }
            });
        }

        // No audioPath, so the ranges are cut from the video alone.
        return getService().sampleProcessVideo(videoPath, rangeInfos, new SampleCutResultCallback() {
            @Override
            public void onResult(SampleCutResult sampleCutResult) {
                listener.onResult(new Gson().toJson(sampleCutResult));
            }

            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }
        });
    }

    /**
     * Same key checks, range parsing and overload choice as simpleProcessVideo, but it calls the
     * service's clip methods and reports a SampleClipResult. A missing videoPath or ranges key
     * likewise returns null.
     */
    @Override
    public String simpleClipVideo(String inputJson, IProgressResultListener listener) {
        super.simpleClipVideo(inputJson, listener);
        JsonObject jsonObject = new JsonParser().parse(inputJson).getAsJsonObject();
        if (!jsonObject.has("videoPath")) {
            Logger.w(TAG, "videoPath is null.");
            return null;
        }
        if (!jsonObject.has("ranges")) {
            Logger.w(TAG, "ranges is null.");
            return null;
        }
        String videoPath = jsonObject.get("videoPath").getAsString();
        JsonArray jsonArray = jsonObject.getAsJsonArray("ranges");
        List<ReplayRangeInfo> rangeInfos = new ArrayList<ReplayRangeInfo>();
        for (int index = 0; index < jsonArray.size(); index++) {
            JsonObject object = jsonArray.get(index).getAsJsonObject();
            // The label fields again count only when all three are present together; otherwise
            // only the time span is kept.
            if (object.has("uniqueName") && object.has("aliasId") && object.has("highlightName")) {
                rangeInfos.add(new ReplayRangeInfo(object.get("startTime").getAsFloat(),
                        object.get("endTime").getAsFloat(),
                        object.get("uniqueName").getAsString(),
                        object.get("aliasId").getAsString(),
                        object.get("highlightName").getAsString()));
            }
            else {
                rangeInfos.add(new ReplayRangeInfo(object.get("startTime").getAsFloat(),
                        object.get("endTime").getAsFloat()));
            }
        }
        // Same three-way choice on audioPath and the two offsets as in simpleProcessVideo.
        if (jsonObject.has("audioPath")) {
            String audioPath = jsonObject.get("audioPath").getAsString();
            if (jsonObject.has("audioOffset") && jsonObject.has("videoOffset")) {
                long audioOffset = jsonObject.get("audioOffset").getAsLong();
                long videoOffset = jsonObject.get("videoOffset").getAsLong();
                return getService().sampleClipVideo(videoPath, audioPath, audioOffset, videoOffset, rangeInfos, new SampleClipResultCallback() {
                    @Override
                    public void onResult(SampleClipResult sampleClipResult) {
                        listener.onResult(new Gson().toJson(sampleClipResult));
                    }

                    @Override
                    public void onProgress(float progress) {
                        listener.onProgress(progress);
                    }
                });
            }
            return getService().sampleClipVideo(videoPath, audioPath, rangeInfos, new SampleClipResultCallback() {
                @Override
                public void onResult(SampleClipResult sampleClipResult) {
                    listener.onResult(new Gson().toJson(sampleClipResult));
                }

                @Override
                public void onProgress(float progress) {
                    listener.onProgress(progress);
                }
            });
        }

        return getService().sampleClipVideo(videoPath, rangeInfos, new SampleClipResultCallback() {
            @Override
            public void onResult(SampleClipResult sampleClipResult) {
                listener.onResult(new Gson().toJson(sampleClipResult));
            }

            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }
        });
    }

    /**
     * Overlays image and text stickers on videoPath. Unlike the two range methods, a missing
     * videoPath or stickerInfo returns an empty string rather than null, and a missing videoPath
     * is logged at debug level rather than as a warning.
     */
    @Override
    public String simpleAddSticker(String inputJson, IProgressResultListener listener) {
        super.simpleAddSticker(inputJson, listener);
        JsonObject jsonObject = new JsonParser().parse(inputJson).getAsJsonObject();
        if (!jsonObject.has("videoPath")) {
            Logger.d(TAG, "videoPath is null.");
            return "";
        }
        if (!jsonObject.has("stickerInfo")) {
            Logger.w(TAG, "stickerInfo is null.");
            return "";
        }

        String videoPath = jsonObject.get("videoPath").getAsString();
        // stickerInfo must be a JSON array; getAsJsonArray casts the member and throws on any
        // other element type.
        JsonArray jsonArray = jsonObject.getAsJsonArray("stickerInfo");

        // holds image stickers and text stickers alike
        List stickerInfoList = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); index++) {
            JsonObject object = jsonArray.get(index).getAsJsonObject();
            Object simpleStickerInfo = null;
            // imagePath wins when an item has both keys, so {"imagePath":"a.png","text":"hi",...}
            // becomes an image sticker. The image form requires offsetX, offsetY, imageWidth,
            // imageHeight, startTime, duration and scaleType, and scaleType is an int mapped
            // through SimpleVideoScaleType.fromInt.
            if (object.has("imagePath")) {
                simpleStickerInfo = new SampleStickerInfo(object.get("imagePath").getAsString(),
                        object.get("offsetX").getAsInt(),
                        object.get("offsetY").getAsInt(),
                        object.get("imageWidth").getAsInt(),
                        object.get("imageHeight").getAsInt(),
                        object.get("startTime").getAsFloat(),
                        object.get("duration").getAsFloat(),
                        SimpleVideoScaleType.Companion.fromInt(object.get("scaleType").getAsInt()));
            }
            else if (object.has("text")) {
                // The text form requires every listed field, including fontPath and the alignment
                // int, which is read from the key textAlignmentModel.
                simpleStickerInfo = new SimpleTextInfo(
                        object.get("startTime").getAsFloat(),
                        object.get("duration").getAsFloat(),
                        object.get("offsetX").getAsInt(),
                        object.get("offsetY").getAsInt(),
                        object.get("text").getAsString(),
                        object.get("textSize").getAsFloat(),
                        object.get("textColor").getAsString(),
                        object.get("textWidth").getAsInt(),
                        object.get("fontPath").getAsString(),
                        SimpleTextAlignmentMode.Companion.fromInt(object.get("textAlignmentModel").getAsInt())
                );
            }
            stickerInfoList.add(simpleStickerInfo);
        }

        // The list goes to the service with SampleStickerInfo and SimpleTextInfo elements mixed
        // together in the order of the JSON array.
        return getService().simpleAddSticker(videoPath, stickerInfoList, new SampleAddStickerCallback() {
            @Override
            public void onResult(SampleStickerResult sampleStickerResult) {
                listener.onResult(new Gson().toJson(sampleStickerResult));
            }

            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }
        });
    }

    /**
     * Synchronous, unlike the other entry points: it maps the int type through
     * SimpleAssetType.fromInt, asks the service about filePath, and returns the asset info as JSON
     * directly instead of through a listener.
     */
    @Override
    public String assetInfoForType(int type, String filePath) {
        super.assetInfoForType(type, filePath);
        SimpleAssetInfo assetInfo = getService().assetInfoForType(SimpleAssetType.Companion.fromInt(type), filePath);
        return new Gson().toJson(assetInfo);
    }

    /**
     * Joins a list of clips, lays background music over them and encodes with the given output
     * settings. No keys are checked up front. videoInfoList, bgmInfoList and outputInfo must all
     * exist, because get returns null for an absent key and the next getAsJsonArray or
     * getAsJsonObject call would throw.
     */
    @Override
    public String simpleAddBGM(String inputJson, IProgressResultListener listener) {
        super.simpleAddBGM(inputJson, listener);
        JsonObject jsonParam = new JsonParser().parse(inputJson).getAsJsonObject();
        List<SimpleVideoInfo> videoInfoList = new ArrayList<>();
        List<SimpleBGMInfo> bgmInfoList = new ArrayList<>();

        JsonArray videoInfoArray = jsonParam.get("videoInfoList").getAsJsonArray();
        for (int index = 0; index < videoInfoArray.size(); ++ index) {
            JsonObject videoItem = videoInfoArray.get(index).getAsJsonObject();
            SimpleVideoInfo videoInfo;
            // The constructor for each clip is all-or-nothing. effectList selects the full form,
            // which also needs trimStartTime, trimDuration, volume and scaleType. volume without
            // effectList selects the form without effects. Anything else keeps only filePath, so a
            // lone trimStartTime is ignored here, whereas lightProcess applies each field on its
            // own.
            if (videoItem.has("effectList")) {
                List<ISimpleAnimation> simpleAnimationList = getEffectList( videoItem.get("effectList").getAsJsonArray());
                videoInfo = new SimpleVideoInfo(videoItem.get("filePath").getAsString(),
                        videoItem.get("trimStartTime").getAsDouble(),
                        videoItem.get("trimDuration").getAsDouble(),
                        videoItem.get("volume").getAsFloat(),
                        SimpleVideoScaleType.Companion.fromInt(videoItem.get("scaleType").getAsInt()),
                        simpleAnimationList);
            }
            else if (videoItem.has("volume")) {
                videoInfo = new SimpleVideoInfo(videoItem.get("filePath").getAsString(),
                        videoItem.get("trimStartTime").getAsDouble(),
                        videoItem.get("trimDuration").getAsDouble(),
                        videoItem.get("volume").getAsFloat(),
                        SimpleVideoScaleType.Companion.fromInt(videoItem.get("scaleType").getAsInt()));
            }
            else {
                videoInfo = new SimpleVideoInfo(videoItem.get("filePath").getAsString());
            }
            videoInfoList.add(videoInfo);
        }

        JsonArray bgmInfoArray = jsonParam.get("bgmInfoList").getAsJsonArray();
        for (int index = 0; index < bgmInfoArray.size(); ++ index) {
            JsonObject bgmItem = bgmInfoArray.get(index).getAsJsonObject();
            SimpleBGMInfo bgmInfo;
            // Both indices must be present to use the full form, which then also requires volume
            // and isLoop. With one index or none, the entry keeps only filePath and any volume or
            // isLoop is ignored.
            if (bgmItem.has("startVideoIndex") && bgmItem.has("endVideoIndex")) {
                bgmInfo = new SimpleBGMInfo(bgmItem.get("filePath").getAsString(),
                        bgmItem.get("startVideoIndex").getAsInt(),
                        bgmItem.get("endVideoIndex").getAsInt(),
                        bgmItem.get("volume").getAsFloat(),
                        bgmItem.get("isLoop").getAsBoolean());
            }
            else {
                bgmInfo = new SimpleBGMInfo(bgmItem.get("filePath").getAsString());
            }
            bgmInfoList.add(bgmInfo);
        }

        JsonObject outputInfoItem = jsonParam.get("outputInfo").getAsJsonObject();
        SimpleOutputInfo outputInfo;
        // outputSizeIndex takes precedence over explicit dimensions.
        // {"outputSizeIndex":1,"fps":30} uses the two-argument form, while
        // {"width":720,"height":1280,"fps":30} uses the three-argument one; fps is required in
        // both.
        if (outputInfoItem.has("outputSizeIndex")) {
            outputInfo = new SimpleOutputInfo(outputInfoItem.get("outputSizeIndex").getAsInt(),
                    outputInfoItem.get("fps").getAsInt());
        }
        else {
            outputInfo = new SimpleOutputInfo(outputInfoItem.get("width").getAsInt(),
                    outputInfoItem.get("height").getAsInt(),
                    outputInfoItem.get("fps").getAsInt());
        }

        // The service's return value is passed straight back; the finished SimpleProcessResult
        // arrives later as JSON through the listener.
        return getService().simpleAddBGM(videoInfoList, bgmInfoList, outputInfo, new SimpleProcessCallback() {
            @Override
            public void onResult(SimpleProcessResult simpleProcessResult) {
                listener.onResult(new Gson().toJson(simpleProcessResult));
            }

            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }
        });
    }

    /**
     * Converts an effect array into animation objects, one list entry per item in input order, so
     * indices match the JSON. effectType picks the class: 0 to 2 are translation, rotation and
     * scale; 100 and 101 are speed and pause effects; 200 and 201 are gray and Gaussian blur
     * filters. Each item needs effectType, startTime and duration, plus the fields for its type.
     */
    private List<ISimpleAnimation> getEffectList(JsonArray jsonArray) {
        List<ISimpleAnimation> simpleAnimationList = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); ++ index) {
            JsonObject effectItem = jsonArray.get(index).getAsJsonObject();
            ISimpleAnimation simpleAnimation = null;
            // unknown effect types add a null entry
            switch (effectItem.get("effectType").getAsInt()) {
                case 0:
                    simpleAnimation = new SimpleTranslationAnimation(effectItem.get("startTime").getAsFloat(),
                            effectItem.get("duration").getAsFloat(),
                            effectItem.get("offsetX").getAsInt(),
                            effectItem.get("offsetY").getAsInt());
                    break;
                case 1:
                    simpleAnimation = new SimpleRotationAnimation(effectItem.get("startTime").getAsFloat(),
                            effectItem.get("duration").getAsFloat(),
                            effectItem.get("angle").getAsFloat());
                    break;
                case 2:
                    simpleAnimation = new SimpleScaleAnimation(effectItem.get("startTime").getAsFloat(),
                            effectItem.get("duration").getAsFloat(),
                            effectItem.get("scaleX").getAsFloat(),
                            effectItem.get("scaleY").getAsFloat());
                    break;
                case 100:
                    // speedScale is read as a double, unlike the float timing fields. For example,
                    // {"effectType":100,"startTime":0,"duration":2,"speedScale":0.5} becomes
                    // SimpleTimeSpeedScaleEffect(0f, 2f, 0.5).
                    simpleAnimation = new SimpleTimeSpeedScaleEffect(effectItem.get("startTime").getAsFloat(),
                            effectItem.get("duration").getAsFloat(),
                            effectItem.get("speedScale").getAsDouble());
                    break;
                case 101:
                    simpleAnimation = new SimpleTimePauseEffect(effectItem.get("startTime").getAsFloat(),
                            effectItem.get("duration").getAsFloat());
                    break;
                case 200:
                    simpleAnimation = new SimpleGrayFilterEffect(effectItem.get("startTime").getAsFloat(),
                            effectItem.get("duration").getAsFloat());
                    break;
                case 201:
                    simpleAnimation = new SimpleGaussianBlurFilterEffect(effectItem.get("startTime").getAsFloat(),
                            effectItem.get("duration").getAsFloat());
                    break;
            }
            simpleAnimationList.add(simpleAnimation);
        }
        return simpleAnimationList;
    }

    /**
     * Builds one LightProcessInfo that combines output settings, clips, music and stickers, and
     * hands it to the service in a single call. Each object starts from its minimal constructor,
     * and each optional key is applied by its own setter, so any subset of fields may be supplied.
     * The top-level keys outputInfo, videoInfoList, bgmInfoList and stickerInfoList are all
     * required.
     */
    @Override
    public String lightProcess(String inputJson, IProgressResultListener listener) {
        JsonObject jsonParam = new JsonParser().parse(inputJson).getAsJsonObject();
        List<SimpleVideoInfo> videoInfoList = new ArrayList<>();
        List<SimpleBGMInfo> bgmInfoList = new ArrayList<>();
        List stickerInfoList = new ArrayList<>();

        // Same output rule as simpleAddBGM: outputSizeIndex first, otherwise width and height,
        // with fps needed either way.
        JsonObject outputInfoItem = jsonParam.get("outputInfo").getAsJsonObject();
        SimpleOutputInfo outputInfo;
        if (outputInfoItem.has("outputSizeIndex")) {
            outputInfo = new SimpleOutputInfo(outputInfoItem.get("outputSizeIndex").getAsInt(),
                    outputInfoItem.get("fps").getAsInt());
        }
        else {
            outputInfo = new SimpleOutputInfo(outputInfoItem.get("width").getAsInt(),
                    outputInfoItem.get("height").getAsInt(),
                    outputInfoItem.get("fps").getAsInt());
        }

        JsonArray videoInfoArray = jsonParam.get("videoInfoList").getAsJsonArray();
        for (int index = 0; index < videoInfoArray.size(); ++ index) {
            JsonObject videoInfoItem = videoInfoArray.get(index).getAsJsonObject();
            // filePath is the only required field of a clip; the checks below layer the optional
            // ones onto it.
            SimpleVideoInfo videoInfo = new SimpleVideoInfo(videoInfoItem.get("filePath").getAsString());

            if (videoInfoItem.has("trimStartTime")) {
                videoInfo.setTrimStartTime(videoInfoItem.get("trimStartTime").getAsDouble());
            }

            if (videoInfoItem.has("trimDuration")) {
                videoInfo.setTrimDuration(videoInfoItem.get("trimDuration").getAsDouble());
            }

            if (videoInfoItem.has("volume")) {
                videoInfo.setVolume(videoInfoItem.get("volume").getAsFloat());
            }

            if (videoInfoItem.has("scaleType")) {
                videoInfo.setScaleType(SimpleVideoScaleType.Companion.fromInt(videoInfoItem.get("scaleType").getAsInt()));
            }

            // Effects go through getEffectList, so clip effects and sticker effects share one
            // table of type codes.
            if (videoInfoItem.has("effectList")) {
                videoInfo.setEffectList(getEffectList(videoInfoItem.get("effectList").getAsJsonArray()));
            }

            videoInfoList.add(videoInfo);
        }

        JsonArray bgmInfoArray = jsonParam.get("bgmInfoList").getAsJsonArray();
        for (int index = 0; index < bgmInfoArray.size(); ++ index) {
            JsonObject bgmInfoItem = bgmInfoArray.get(index).getAsJsonObject();
            // Each setter applies independently. For example, a startVideoIndex without an
            // endVideoIndex is still recorded here, where simpleAddBGM would drop it.
            SimpleBGMInfo bgmInfo = new SimpleBGMInfo(bgmInfoItem.get("filePath").getAsString());

            if (bgmInfoItem.has("startVideoIndex")) {
                bgmInfo.setStartVideoIndex(bgmInfoItem.get("startVideoIndex").getAsInt());
            }

            if (bgmInfoItem.has("endVideoIndex")) {
                bgmInfo.setEndVideoIndex(bgmInfoItem.get("endVideoIndex").getAsInt());
            }

            if (bgmInfoItem.has("volume")) {
                bgmInfo.setVolume(bgmInfoItem.get("volume").getAsFloat());
            }

            if (bgmInfoItem.has("isLoop")) {
                bgmInfo.setLoop(bgmInfoItem.get("isLoop").getAsBoolean());
            }

            bgmInfoList.add(bgmInfo);
        }

        JsonArray stickerInfoArray = jsonParam.get("stickerInfoList").getAsJsonArray();
        for (int index = 0; index < stickerInfoArray.size(); ++ index) {
            JsonObject stickerObject = stickerInfoArray.get(index).getAsJsonObject();
            // imagePath again takes precedence over text. An item with neither key is skipped here
            // rather than added, so the sticker list can be shorter than the JSON array.
            if (stickerObject.has("imagePath")) {
                SampleStickerInfo stickerInfo = new SampleStickerInfo(stickerObject.get("imagePath").getAsString());

                if (stickerObject.has("offsetX")) {
                    stickerInfo.setOffsetX(stickerObject.get("offsetX").getAsInt());
                }

                if (stickerObject.has("offsetY")) {
                    stickerInfo.setOffsetY(stickerObject.get("offsetY").getAsInt());
                }

                if (stickerObject.has("imageWidth")) {
                    stickerInfo.setImageWidth(stickerObject.get("imageWidth").getAsInt());
                }

                if (stickerObject.has("imageHeight")) {
                    stickerInfo.setImageHeight(stickerObject.get("imageHeight").getAsInt());
                }

                if (stickerObject.has("startTime")) {
                    stickerInfo.setStartTime(stickerObject.get("startTime").getAsFloat());
                }

                if (stickerObject.has("duration")) {
                    stickerInfo.setDuration(stickerObject.get("duration").getAsFloat());
                }

                if (stickerObject.has("scaleType")) {
                    stickerInfo.setScaleType(SimpleVideoScaleType.Companion.fromInt(stickerObject.get("scaleType").getAsInt()));
                }

                // angle and effectList for image stickers are read only here; simpleAddSticker has
                // no way to pass them.
                if (stickerObject.has("angle")) {
                    stickerInfo.setAngle(stickerObject.get("angle").getAsFloat());
                }

                if (stickerObject.has("effectList")) {
                    stickerInfo.setEffectList(getEffectList(stickerObject.get("effectList").getAsJsonArray()));
                }
                stickerInfoList.add(stickerInfo);
            }
            else if (stickerObject.has("text")) {
                // text is the only required field of a text sticker; the alignment int is read
                // from textAlignmentModel, as in simpleAddSticker.
                SimpleTextInfo textInfo = new SimpleTextInfo(stickerObject.get("text").getAsString());
                if (stickerObject.has("startTime")) {
                    textInfo.setStartTime(stickerObject.get("startTime").getAsFloat());
                }

                if (stickerObject.has("duration")) {
                    textInfo.setDuration(stickerObject.get("duration").getAsFloat());
                }

                if (stickerObject.has("offsetX")) {
                    textInfo.setOffsetX(stickerObject.get("offsetX").getAsInt());
                }

                if (stickerObject.has("offsetY")) {
                    textInfo.setOffsetY(stickerObject.get("offsetY").getAsInt());
                }

                if (stickerObject.has("textSize")) {
                    textInfo.setTextSize(stickerObject.get("textSize").getAsFloat());
                }

                if (stickerObject.has("textColor")) {
                    textInfo.setTextColor(stickerObject.get("textColor").getAsString());
                }

                if (stickerObject.has("textWidth")) {
                    textInfo.setTextWidth(stickerObject.get("textWidth").getAsInt());
                }

                if (stickerObject.has("fontPath")) {
                    textInfo.setFontPath(stickerObject.get("fontPath").getAsString());
                }

                if (stickerObject.has("textAlignmentModel")) {
                    textInfo.setTextAlignmentModel(SimpleTextAlignmentMode.Companion.fromInt(stickerObject.get("textAlignmentModel").getAsInt()));
                }

                stickerInfoList.add(textInfo);
            }
        }

        // All four parts are set on the request before the service call; the sticker list holds
        // image and text entries together in input order.
        LightProcessInfo lightProcessInfo = new LightProcessInfo();
        lightProcessInfo.setOutputInfo(outputInfo);
        lightProcessInfo.setVideoInfoList(videoInfoList);
        lightProcessInfo.setBgmInfoList(bgmInfoList);
        lightProcessInfo.setStickerInfoList(stickerInfoList);

        // Results flow back as in simpleAddBGM: the service's string now, and the
        // SimpleProcessResult later as JSON through the listener.
        return getService().lightProcess(lightProcessInfo, new SimpleProcessCallback() {
            @Override
            public void onResult(SimpleProcessResult simpleProcessResult) {
                listener.onResult(new Gson().toJson(simpleProcessResult));
            }

            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }
        });
    }

    /**
     * Lazily gets the service from the Rocket component registry and caches it in the static
     * field; if the lookup yields null, the field stays null and the next call looks it up again.
     */
    private ISimpleProcessService getService() {
        if (service == null) {
            service = Rocket.getInstance().getComponent(ISimpleProcessService.class);
        }
        return service;
    }
}
