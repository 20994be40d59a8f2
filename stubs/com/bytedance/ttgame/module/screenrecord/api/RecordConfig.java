// Stand-in for the vendor SDK's screen recording config the game sends as JSON; nothing here reads it.
package com.bytedance.ttgame.module.screenrecord.api;

public class RecordConfig {
}
