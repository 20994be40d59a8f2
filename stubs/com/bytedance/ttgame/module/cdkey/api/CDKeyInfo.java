// Stand-in for the vendor SDK's CD-key request: the code, and the server and role it is for.
package com.bytedance.ttgame.module.cdkey.api;

public class CDKeyInfo {
    public String code;
    public String serverId;
    public String roleId;

    public CDKeyInfo(String code, String serverId, String roleId) {
        this.code = code;
        this.serverId = serverId;
        this.roleId = roleId;
    }
}
