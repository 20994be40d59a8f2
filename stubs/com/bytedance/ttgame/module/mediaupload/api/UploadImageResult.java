// Stand-in for the vendor SDK's image upload result; only the vendor's media server makes one.
package com.bytedance.ttgame.module.mediaupload.api;

public class UploadImageResult {
    private int code;

    public int getCode() {
        return code;
    }
}
