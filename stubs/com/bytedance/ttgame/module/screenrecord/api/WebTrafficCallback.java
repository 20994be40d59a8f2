// Stand-in for the vendor SDK's web traffic query callback.
package com.bytedance.ttgame.module.screenrecord.api;

public interface WebTrafficCallback {
    void onResult(boolean isLeakWebTraffic, float totalTrafficSize);
}
