// Stand-in for the vendor SDK's output video size and frame rate: kept as given, as no renderer is here.
package com.bytedance.ttgame.module.screenrecord.api;

public class SimpleOutputInfo {
    private int outputSizeIndex;
    private int width;
    private int height;
    private final int fps;

    public SimpleOutputInfo(int outputSizeIndex, int fps) {
        this.outputSizeIndex = outputSizeIndex;
        this.fps = fps;
    }

    public SimpleOutputInfo(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }
}
