// Stand-in for the vendor SDK's RTC speaker volume; only a joined room has speakers.
package com.bytedance.ttgame.module.rtc.api;

public class AudioVolumeInfo {
    private String uid;
    private int volume;

    public String getUid() {
        return uid;
    }

    public int getVolume() {
        return volume;
    }
}
