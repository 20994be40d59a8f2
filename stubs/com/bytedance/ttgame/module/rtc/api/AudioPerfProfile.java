// Stand-in for the vendor SDK's RTC audio quality level; the game sends its ordinal.
package com.bytedance.ttgame.module.rtc.api;

public enum AudioPerfProfile {
    LOW, MEDIUM, HIGH
}
