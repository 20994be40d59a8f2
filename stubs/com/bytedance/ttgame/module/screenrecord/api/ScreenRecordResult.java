// Stand-in for the vendor SDK's screen recording result; no recording ends here, so none is made.
package com.bytedance.ttgame.module.screenrecord.api;

public class ScreenRecordResult {
}
