// Stand-in for the vendor SDK's gift code service: codes are checked and gifts granted by the vendor server, so neither is available here.
package com.bytedance.ttgame.module.cdkey.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

public class CDKeyService implements ICDKeyService {
    @Override
    public void cdkeyExchange(CDKeyInfo info, CDKeyExchangeCallback callback) {
        Rocket.post(() -> callback.onFail(GSDKError.NOT_AVAILABLE));
    }

    @Override
    public void gmGiftExchange(GMUserInfo info, ExchangeCallback callback) {
        Rocket.post(() -> callback.onFailed(GSDKError.NOT_AVAILABLE.getCode(), GSDKError.NOT_AVAILABLE.getMessage()));
    }
}
