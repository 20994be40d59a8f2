// Stand-in for the vendor SDK's payment order, read from the game's JSON.
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayInfo {
    private String extraInfo;

    public String getExtraInfo() {
        return extraInfo;
    }
}
