// Stand-in for the vendor SDK's translation animation: kept as given, as no renderer is here.
package com.bytedance.ttgame.module.screenrecord.api;

public class SimpleTranslationAnimation implements ISimpleAnimation {
    private final float startTime;
    private final float duration;
    private final int offsetX;
    private final int offsetY;

    public SimpleTranslationAnimation(float startTime, float duration, int offsetX, int offsetY) {
        this.startTime = startTime;
        this.duration = duration;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
