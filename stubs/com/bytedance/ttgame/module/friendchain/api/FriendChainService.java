// Stand-in for the vendor SDK's friend chain service: friends and their permission come from the vendor server, so they are not available here.
package com.bytedance.ttgame.module.friendchain.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.Rocket;

public class FriendChainService implements IFriendChainService {
    @Override
    public void hasOpenFriendChainPermission(int type, ICallback<ChainPermissionResult> callback) {
        Rocket.post(() -> callback.onFailed(new ChainPermissionResult(GSDKError.NOT_AVAILABLE)));
    }

    @Override
    public void showFriendChainInfo(int ownerType, boolean needApplyShow, ICallback<FriendChainInfoResult> callback) {
        Rocket.post(() -> callback.onFailed(new FriendChainInfoResult(GSDKError.NOT_AVAILABLE, null)));
    }
}
