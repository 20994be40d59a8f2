// Stand-in for the vendor SDK's text sticker: kept as given, as no renderer is here.
package com.bytedance.ttgame.module.screenrecord.api;

public class SimpleTextInfo {
    private final String text;
    private float startTime;
    private float duration;
    private int offsetX;
    private int offsetY;
    private float textSize;
    private String textColor;
    private int textWidth;
    private String fontPath;
    private SimpleTextAlignmentMode textAlignmentModel;

    public SimpleTextInfo(String text) {
        this.text = text;
    }

    public SimpleTextInfo(float startTime, float duration, int offsetX, int offsetY, String text, float textSize, String textColor, int textWidth, String fontPath, SimpleTextAlignmentMode textAlignmentModel) {
        this(text);
        this.startTime = startTime;
        this.duration = duration;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.textSize = textSize;
        this.textColor = textColor;
        this.textWidth = textWidth;
        this.fontPath = fontPath;
        this.textAlignmentModel = textAlignmentModel;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextWidth(int textWidth) {
        this.textWidth = textWidth;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setTextAlignmentModel(SimpleTextAlignmentMode textAlignmentModel) {
        this.textAlignmentModel = textAlignmentModel;
    }
}
