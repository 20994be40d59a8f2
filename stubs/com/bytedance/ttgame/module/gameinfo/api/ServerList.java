// Stand-in for the vendor SDK's server list (only its servers answer one).
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.List;

public class ServerList {
    private List<Object> zoneList;

    public List<Object> getZoneList() {
        return zoneList;
    }
}
