// Stand-in for the vendor SDK's video and sticker scale type; the game sends its number.
package com.bytedance.ttgame.module.screenrecord.api;

public enum SimpleVideoScaleType {
    FIT, FILL;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public SimpleVideoScaleType fromInt(int value) {
            return values()[value];
        }
    }
}
