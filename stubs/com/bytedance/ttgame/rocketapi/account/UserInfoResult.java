// Stand-in for the vendor SDK's sign-in result, sent to the game as JSON: the local guest user, or none.
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class UserInfoResult {
    public GSDKError gsdkError;
    public String sdkOpenId;
    public int userType;

    public UserInfoResult(GSDKError gsdkError, ExtraData user) {
        this.gsdkError = gsdkError;
        if (user != null) {
            sdkOpenId = user.sdkOpenId;
            userType = user.userType;
        }
    }
}
