// Stand-in for the vendor SDK's highlight cache size callback.
package com.bytedance.ttgame.module.screenrecord.api;

public interface ICalculateCacheCallback {
    void onResult(long totalSize);
}
