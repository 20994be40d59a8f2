// Stand-in for the vendor SDK's gray filter effect: kept as given, as no renderer is here.
package com.bytedance.ttgame.module.screenrecord.api;

public class SimpleGrayFilterEffect implements ISimpleAnimation {
    private final float startTime;
    private final float duration;

    public SimpleGrayFilterEffect(float startTime, float duration) {
        this.startTime = startTime;
        this.duration = duration;
    }
}
