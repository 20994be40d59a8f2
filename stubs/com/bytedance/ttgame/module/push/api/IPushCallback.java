// Stand-in for the vendor SDK's push callback: told each push the user opens.
package com.bytedance.ttgame.module.push.api;

public interface IPushCallback {
    void onReceivedPush(PushInfo info);
}
