// Stand-in for the vendor SDK's link gift request: the activity and process from the gift link, and the role and server.
package com.bytedance.ttgame.module.cdkey.api;

public class GMUserInfo {
    public String activityId;
    public String processId;
    public boolean fromH5;
    public String roleId;
    public String serverId;

    public GMUserInfo(String activityId, String processId, boolean fromH5) {
        this.activityId = activityId;
        this.processId = processId;
        this.fromH5 = fromH5;
    }

    public void setRoleID(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
