// Stand-in for the vendor SDK's role list (only its servers answer one).
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.List;

public class RoleList {
    private List<Object> roleList;

    public List<Object> getRoleList() {
        return roleList;
    }
}
