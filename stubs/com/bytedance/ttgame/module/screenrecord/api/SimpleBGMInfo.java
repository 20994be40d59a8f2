// Stand-in for the vendor SDK's background music to mix in: kept as given, as no renderer is here.
package com.bytedance.ttgame.module.screenrecord.api;

public class SimpleBGMInfo {
    private final String filePath;
    private int startVideoIndex;
    private int endVideoIndex;
    private float volume;
    private boolean loop;

    public SimpleBGMInfo(String filePath) {
        this.filePath = filePath;
    }

    public SimpleBGMInfo(String filePath, int startVideoIndex, int endVideoIndex, float volume, boolean loop) {
        this(filePath);
        this.startVideoIndex = startVideoIndex;
        this.endVideoIndex = endVideoIndex;
        this.volume = volume;
        this.loop = loop;
    }

    public void setStartVideoIndex(int startVideoIndex) {
        this.startVideoIndex = startVideoIndex;
    }

    public void setEndVideoIndex(int endVideoIndex) {
        this.endVideoIndex = endVideoIndex;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }
}
