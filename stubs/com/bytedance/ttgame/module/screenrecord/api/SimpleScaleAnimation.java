// Stand-in for the vendor SDK's scale animation: kept as given, as no renderer is here.
package com.bytedance.ttgame.module.screenrecord.api;

public class SimpleScaleAnimation implements ISimpleAnimation {
    private final float startTime;
    private final float duration;
    private final float scaleX;
    private final float scaleY;

    public SimpleScaleAnimation(float startTime, float duration, float scaleX, float scaleY) {
        this.startTime = startTime;
        this.duration = duration;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
