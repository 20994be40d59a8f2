// Stand-in for the vendor SDK's Gaussian blur filter effect: kept as given, as no renderer is here.
package com.bytedance.ttgame.module.screenrecord.api;

public class SimpleGaussianBlurFilterEffect implements ISimpleAnimation {
    private final float startTime;
    private final float duration;

    public SimpleGaussianBlurFilterEffect(float startTime, float duration) {
        this.startTime = startTime;
        this.duration = duration;
    }
}
