package com.bytedance.ttgame.module.im.api.observer;

import java.util.List;

/**
 * Every callback is an empty default. Overloads are separate methods, so overriding one does not
 * receive calls made to the other.
 */
public abstract class IIMSimpleConversationObserver {

    /**
     * 当本地维护的会话列表有变化时，调用此方法通知上层
     */
    public void onConversationListChange(List<String> added, List<String> removed) {

    }

    /**
     * 当本地维护的会话列表被更新时，调用此方法通知上层
      */
    @Deprecated
    public void onConversationListChange() {
    }

    /**
     * 当会话元数据有更新时，调用此方法通知上层
     *
     * @param conversationId
     */
    public void onConversationUpdate(String conversationId) {

    }

    /**
     * 当会话元数据有更新时，调用此方法通知上层
     *
     * @param conversationId
     * @param type           更新的会话元数据的类型
     */
    public void onConversationUpdate(String conversationId, int type) {

    }

    /**
     * 当会话成员有更新时，调用此方法通知上层
     *
     * @param conversationId
     */
    public void onMemberUpdate(String conversationId) {

    }

    /**
     * 当会话成员有更新时，调用此方法通知上层
     *
     * @param conversationId
     * @param type           更新的类型
     */
    public void onMemberUpdate(String conversationId, int type) {

    }


}
