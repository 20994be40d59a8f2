// Stand-in for the vendor SDK's speed effect: kept as given, as no renderer is here.
package com.bytedance.ttgame.module.screenrecord.api;

public class SimpleTimeSpeedScaleEffect implements ISimpleAnimation {
    private final float startTime;
    private final float duration;
    private final double speedScale;

    public SimpleTimeSpeedScaleEffect(float startTime, float duration, double speedScale) {
        this.startTime = startTime;
        this.duration = duration;
        this.speedScale = speedScale;
    }
}
