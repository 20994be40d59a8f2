// Stand-in for the vendor SDK's video to process: kept as given, as no renderer is here.
package com.bytedance.ttgame.module.screenrecord.api;

import java.util.List;

public class SimpleVideoInfo {
    private final String filePath;
    private double trimStartTime;
    private double trimDuration;
    private float volume;
    private SimpleVideoScaleType scaleType;
    private List<ISimpleAnimation> effectList;

    public SimpleVideoInfo(String filePath) {
        this.filePath = filePath;
    }

    public SimpleVideoInfo(String filePath, double trimStartTime, double trimDuration, float volume, SimpleVideoScaleType scaleType) {
        this(filePath);
        this.trimStartTime = trimStartTime;
        this.trimDuration = trimDuration;
        this.volume = volume;
        this.scaleType = scaleType;
    }

    public SimpleVideoInfo(String filePath, double trimStartTime, double trimDuration, float volume, SimpleVideoScaleType scaleType, List<ISimpleAnimation> effectList) {
        this(filePath, trimStartTime, trimDuration, volume, scaleType);
        this.effectList = effectList;
    }

    public void setTrimStartTime(double trimStartTime) {
        this.trimStartTime = trimStartTime;
    }

    public void setTrimDuration(double trimDuration) {
        this.trimDuration = trimDuration;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setScaleType(SimpleVideoScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setEffectList(List<ISimpleAnimation> effectList) {
        this.effectList = effectList;
    }
}
