// Stand-in for the vendor SDK's highlight function type whose web traffic is asked for; the game sends its ordinal.
package com.bytedance.ttgame.module.screenrecord.api;

public enum FuncType {
    UPLOAD, DOWNLOAD
}
