// Stand-in for the vendor SDK's asset type; the game sends its number.
package com.bytedance.ttgame.module.screenrecord.api;

public enum SimpleAssetType {
    VIDEO, AUDIO, IMAGE;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public SimpleAssetType fromInt(int value) {
            return values()[value];
        }
    }
}
