// Stand-in for the vendor SDK's game server and role list service: pings are TCP connects to each server; the lists need the vendor's servers.
package com.bytedance.ttgame.module.gameinfo.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/** Answers on the main looper. */
public class GameInfoService implements IGameInfoService {
    private static final int UNREACHABLE = -6;

    @Override
    public void getRoleList(GetGameInfoCallback<RoleList> callback, double timeoutSeconds) {
        Rocket.post(() -> callback.onFail(GSDKError.NOT_AVAILABLE));
    }

    @Override
    public void getServerList(String serverExtra, GetGameInfoCallback<ServerList> callback, double timeoutSeconds) {
        Rocket.post(() -> callback.onFail(GSDKError.NOT_AVAILABLE));
    }

    @Override
    public void getServerAndRoleList(String role, GetGameInfoCallback<ServerRoleList> callback, double timeoutSeconds) {
        Rocket.post(() -> callback.onFail(GSDKError.NOT_AVAILABLE));
    }

    /** Connects to each server's host and port in turn, each connect bounded by the timeout, and answers the time it took in ms. */
    @Override
    public void pingServerList(List<ServerInfo> servers, PingCallback callback, double timeoutSeconds) {
        if (servers.isEmpty()) {
            Rocket.post(() -> callback.onPing(null, new GSDKError(UNREACHABLE, "no server to ping", 0, ""), true));
            return;
        }
        new Thread(() -> {
            for (int i = 0; i < servers.size(); i++) {
                ServerInfo server = servers.get(i);
                GSDKError error = GSDKError.SUCCESS;
                long start = System.nanoTime();
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(server.host, server.port), (int) (timeoutSeconds * 1000));
                    server.ping = (System.nanoTime() - start) / 1000000;
                } catch (IOException | IllegalArgumentException e) {
                    error = new GSDKError(UNREACHABLE, server.host + ":" + server.port + " " + e, 0, "");
                }
                GSDKError answer = error;
                boolean finish = i == servers.size() - 1;
                Rocket.post(() -> callback.onPing(server, answer, finish));
            }
        }, "ping").start();
    }
}
