// Stand-in for the vendor SDK's game server and role list service interface.
package com.bytedance.ttgame.module.gameinfo.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

public interface IGameInfoService {
    void getRoleList(GetGameInfoCallback<RoleList> callback, double timeoutSeconds);

    void getServerList(String serverExtra, GetGameInfoCallback<ServerList> callback, double timeoutSeconds);

    void getServerAndRoleList(String role, GetGameInfoCallback<ServerRoleList> callback, double timeoutSeconds);

    void pingServerList(List<ServerInfo> servers, PingCallback callback, double timeoutSeconds);

    interface GetGameInfoCallback<T> {
        void onSuccess(T result);

        void onFail(GSDKError error);
    }

    /** One answer per server, in order; finish on the last. */
    interface PingCallback {
        void onPing(ServerInfo server, GSDKError error, boolean finish);
    }
}
