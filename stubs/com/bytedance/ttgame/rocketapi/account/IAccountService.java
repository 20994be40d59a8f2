// Stand-in for the vendor SDK's account service interface.
package com.bytedance.ttgame.rocketapi.account;

import android.app.Activity;

public interface IAccountService {
    void login(Activity activity, IAccountCallback<UserInfoResult> callback, Runnable onPanelClosedByUser);

    boolean isBsdkAccount();

    boolean isBsdkPay();
}
