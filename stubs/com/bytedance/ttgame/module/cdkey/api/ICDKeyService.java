// Stand-in for the vendor SDK's gift code service interface: CD-key and link gifts.
package com.bytedance.ttgame.module.cdkey.api;

import com.bytedance.ttgame.base.GSDKError;

public interface ICDKeyService {
    void cdkeyExchange(CDKeyInfo info, CDKeyExchangeCallback callback);

    void gmGiftExchange(GMUserInfo info, ExchangeCallback callback);

    interface CDKeyExchangeCallback {
        void onSuccess(CDkeyExchangeResult result);

        void onFail(GSDKError error);
    }

    interface ExchangeCallback {
        void onSuccess(GMGiftExchangeResult.DataBean data);

        void onFailed(int code, String message);
    }
}
