// Stand-in for the vendor SDK's game config (role and server) that its pages read.
package com.bytedance.ttgame.module.rn.api.model;

public class GmUploadInfo {
    public String roleId;
    public String roleName;
    public String serverId;
    public String zoneName;

    public static class Builder {
        private final GmUploadInfo info = new GmUploadInfo();

        public Builder setRoleid(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public void setServerId(String serverId) {
            info.serverId = serverId;
        }

        public void setRolename(String roleName) {
            info.roleName = roleName;
        }

        public void setZonename(String zoneName) {
            info.zoneName = zoneName;
        }

        public GmUploadInfo build() {
            return info;
        }
    }
}
