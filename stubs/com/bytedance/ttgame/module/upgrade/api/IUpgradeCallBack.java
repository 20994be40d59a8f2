// Stand-in for the vendor SDK's upgrade result callback.
package com.bytedance.ttgame.module.upgrade.api;

import com.bytedance.ttgame.base.GSDKError;

public interface IUpgradeCallBack {
    void onUpgradeSuccess();

    void onUpgradeFailed(GSDKError error);
}
