// Stand-in for the vendor SDK's upgrade service: which version to upgrade to is the vendor server's answer.
package com.bytedance.ttgame.module.upgrade.api;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

public class UpgradeService implements IUpgradeService {
    private IUpgradeCallBack callBack;

    @Override
    public void setUpgradeCallBack(IUpgradeCallBack callBack) {
        this.callBack = callBack;
        answer();
    }

    /** No upgrade is ever found, so there is no dialog to show. */
    @Override
    public void setCustomDialog(ICustomDialogUI dialog) {
    }

    @Override
    public void tryForceUpgrade(Activity activity) {
        answer();
    }

    @Override
    public void startForceUpgrade(Activity activity) {
        answer();
    }

    /** Each check fails through the kept callback, if one was given. */
    private void answer() {
        IUpgradeCallBack kept = callBack;
        if (kept != null) Rocket.post(() -> kept.onUpgradeFailed(GSDKError.NOT_AVAILABLE));
    }
}
