// Stand-in for the vendor SDK's server-and-role list (only its servers answer one).
package com.bytedance.ttgame.module.gameinfo.api;

public class ServerRoleList {
}
