// Stand-in for the vendor SDK's RTC range audio mode; the game sends its ordinal, the world mode last.
package com.bytedance.ttgame.module.rtc.api;

public enum RangeAudioMode {
    RANGE_AUDIO_MODE_TEAM, RANGE_AUDIO_MODE_WORLD
}
