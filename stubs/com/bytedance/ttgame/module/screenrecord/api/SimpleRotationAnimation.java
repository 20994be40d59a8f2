// Stand-in for the vendor SDK's rotation animation: kept as given, as no renderer is here.
package com.bytedance.ttgame.module.screenrecord.api;

public class SimpleRotationAnimation implements ISimpleAnimation {
    private final float startTime;
    private final float duration;
    private final float angle;

    public SimpleRotationAnimation(float startTime, float duration, float angle) {
        this.startTime = startTime;
        this.duration = duration;
        this.angle = angle;
    }
}
