// Stand-in for the vendor SDK's video download status; no download handler is handed out here, so none is made.
package com.bytedance.ttgame.module.screenrecord.api;

public class VideoStatusInfo {
}
