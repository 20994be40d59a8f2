// Stand-in for the vendor SDK's video file to download the game sends as JSON; nothing here reads it.
package com.bytedance.ttgame.module.screenrecord.api;

public class VideoFileInfo {
}
