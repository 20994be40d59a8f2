// Stand-in for the vendor SDK's pause effect: kept as given, as no renderer is here.
package com.bytedance.ttgame.module.screenrecord.api;

public class SimpleTimePauseEffect implements ISimpleAnimation {
    private final float startTime;
    private final float duration;

    public SimpleTimePauseEffect(float startTime, float duration) {
        this.startTime = startTime;
        this.duration = duration;
    }
}
