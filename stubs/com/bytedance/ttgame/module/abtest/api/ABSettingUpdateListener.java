// Stand-in for the vendor SDK's AB-test settings listener.
package com.bytedance.ttgame.module.abtest.api;

public interface ABSettingUpdateListener {
    void onSettingUpdate();
}
