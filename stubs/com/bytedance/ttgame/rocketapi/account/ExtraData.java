// Stand-in for the vendor SDK's history account entry, sent to the game as JSON.
package com.bytedance.ttgame.rocketapi.account;

public class ExtraData {
    public String sdkOpenId;
    public int userType;

    public ExtraData(String sdkOpenId, int userType) {
        this.sdkOpenId = sdkOpenId;
        this.userType = userType;
    }
}
