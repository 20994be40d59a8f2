// Stand-in for the vendor SDK's account service: the sign-in panel and its account types need the vendor's servers.
package com.bytedance.ttgame.rocketapi.account;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

public class AccountService implements IAccountService {
    @Override
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback, Runnable onPanelClosedByUser) {
        Rocket.post(() -> callback.onFailed(new UserInfoResult(GSDKError.NOT_AVAILABLE, null)));
    }

    @Override
    public boolean isBsdkAccount() {
        return false;
    }

    @Override
    public boolean isBsdkPay() {
        return false;
    }
}
