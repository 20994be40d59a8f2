// Stand-in for the vendor SDK's sticker and video effects' common type.
package com.bytedance.ttgame.module.screenrecord.api;

public interface ISimpleAnimation {
}
