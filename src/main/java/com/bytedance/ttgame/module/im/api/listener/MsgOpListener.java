/*
 * Callback base with empty default bodies, so subclasses override only the message-operation
 * events they need.
 */
package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;

public abstract class MsgOpListener {

    public void onMessageConstructed(String msgId) {
    }

    public void onResult(MsgOpResult result, IMMessage message) {
    }

}
