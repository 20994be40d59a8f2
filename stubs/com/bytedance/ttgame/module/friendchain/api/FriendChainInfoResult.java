// Stand-in for the vendor SDK's friend chain answer: the error and the friends' data.
package com.bytedance.ttgame.module.friendchain.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.Map;

public class FriendChainInfoResult {
    public GSDKError gsdkError;
    public Map<String, Object> data;

    public FriendChainInfoResult(GSDKError gsdkError, Map<String, Object> data) {
        this.gsdkError = gsdkError;
        this.data = data;
    }
}
