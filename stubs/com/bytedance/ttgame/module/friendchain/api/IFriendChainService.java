// Stand-in for the vendor SDK's friend chain service interface: the player's friends on a linked platform.
package com.bytedance.ttgame.module.friendchain.api;

import com.bytedance.ttgame.framework.module.callback.ICallback;

public interface IFriendChainService {
    void hasOpenFriendChainPermission(int type, ICallback<ChainPermissionResult> callback);

    void showFriendChainInfo(int ownerType, boolean needApplyShow, ICallback<FriendChainInfoResult> callback);
}
