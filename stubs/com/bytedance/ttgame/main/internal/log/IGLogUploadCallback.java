// Stand-in for the vendor SDK's log-upload callback.
package com.bytedance.ttgame.main.internal.log;

public interface IGLogUploadCallback {
    void onCallback(boolean result, int status);
}
