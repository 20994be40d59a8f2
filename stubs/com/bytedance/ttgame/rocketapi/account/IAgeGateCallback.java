// Stand-in for the vendor SDK's age-gate dialog callback.
package com.bytedance.ttgame.rocketapi.account;

public interface IAgeGateCallback {
    void onResult(boolean result);
}
