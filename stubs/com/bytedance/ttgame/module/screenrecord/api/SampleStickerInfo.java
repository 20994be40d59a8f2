// Stand-in for the vendor SDK's image sticker: kept as given, as no renderer is here.
package com.bytedance.ttgame.module.screenrecord.api;

import java.util.List;

public class SampleStickerInfo {
    private final String imagePath;
    private int offsetX;
    private int offsetY;
    private int imageWidth;
    private int imageHeight;
    private float startTime;
    private float duration;
    private SimpleVideoScaleType scaleType;
    private float angle;
    private List<ISimpleAnimation> effectList;

    public SampleStickerInfo(String imagePath) {
        this.imagePath = imagePath;
    }

    public SampleStickerInfo(String imagePath, int offsetX, int offsetY, int imageWidth, int imageHeight, float startTime, float duration, SimpleVideoScaleType scaleType) {
        this(imagePath);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.startTime = startTime;
        this.duration = duration;
        this.scaleType = scaleType;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setScaleType(SimpleVideoScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setEffectList(List<ISimpleAnimation> effectList) {
        this.effectList = effectList;
    }
}
