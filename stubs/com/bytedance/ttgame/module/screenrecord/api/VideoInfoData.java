// Stand-in for the vendor SDK's other players' video list; only the vendor server has one, so none is made.
package com.bytedance.ttgame.module.screenrecord.api;

public class VideoInfoData {
}
