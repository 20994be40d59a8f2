// Stand-in for the vendor SDK's text sticker alignment; the game sends its number.
package com.bytedance.ttgame.module.screenrecord.api;

public enum SimpleTextAlignmentMode {
    LEFT, CENTER, RIGHT;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public SimpleTextAlignmentMode fromInt(int value) {
            return values()[value];
        }
    }
}
