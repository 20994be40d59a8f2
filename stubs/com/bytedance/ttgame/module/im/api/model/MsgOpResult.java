// Stand-in for the vendor IM operation result: MsgOpListener only names the type.
package com.bytedance.ttgame.module.im.api.model;

public class MsgOpResult {
}
