// Stand-in for the vendor SDK's RTC room join result; no room is joined here, so none is made.
package com.bytedance.ttgame.module.rtc.api;

public class AudioResult {
}
