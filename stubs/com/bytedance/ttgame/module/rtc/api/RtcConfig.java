// Stand-in for the vendor SDK's RTC settings: kept as given.
package com.bytedance.ttgame.module.rtc.api;

public class RtcConfig {
    private int clientRole;

    public void setClientRole(int clientRole) {
        this.clientRole = clientRole;
    }
}
