// Stand-in for the vendor IM message model: MsgOpListener only names the type.
package com.bytedance.ttgame.module.im.api.model;

public class IMMessage {
}
