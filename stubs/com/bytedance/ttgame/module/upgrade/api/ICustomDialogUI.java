// Stand-in for the vendor SDK's custom upgrade dialog callback.
package com.bytedance.ttgame.module.upgrade.api;

import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

public interface ICustomDialogUI {
    void customDialog(UpgradeCheckResult result);

    void downloadUpdate(long curBytes, long totalBytes, int status);
}
