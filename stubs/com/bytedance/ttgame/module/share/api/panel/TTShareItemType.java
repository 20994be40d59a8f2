// Stand-in for the vendor SDK's share channel: the channel the game names.
package com.bytedance.ttgame.module.share.api.panel;

public class TTShareItemType {
    private final String channel;

    private TTShareItemType(String channel) {
        this.channel = channel;
    }

    public static TTShareItemType getShareItemType(String channel) {
        return new TTShareItemType(channel);
    }

    public static String getChannel(TTShareItemType type) {
        return type == null ? null : type.channel;
    }
}
