// Stand-in for the vendor SDK's highlight task config the game sends as JSON; nothing here reads it.
package com.bytedance.ttgame.module.screenrecord.api;

public class ProcessConfig {
}
