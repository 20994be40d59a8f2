/*
 * Bridges the base server-list agent to the game-info component from Rocket, turning each
 * asynchronous service reply into a success flag plus a string for the caller's listener. Every
 * request first calls the superclass method, then makes the service call with the caller's
 * timeout. On success the payload is serialized with Gson; on failure the inherited getErrorInfo
 * builds the message from the error code and text. The role and server list calls serialize only
 * the inner list (getRoleList, getZoneList), while the combined call serializes the whole object.
 * Pinging first parses a JSON array or a single object into ServerInfo entries, then reports each
 * result as it arrives.
 */
package com.lannorio.rocketi18n;

import android.util.Log;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService;
import com.bytedance.ttgame.module.gameinfo.api.RoleList;
import com.bytedance.ttgame.module.gameinfo.api.ServerInfo;
import com.bytedance.ttgame.module.gameinfo.api.ServerList;
import com.bytedance.ttgame.module.gameinfo.api.ServerRoleList;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.lannorio.Logger.Logger;
import com.lannorio.gameserverlist.IPingServerListener;
import com.lannorio.gameserverlist.IRoleListListener;
import com.lannorio.gameserverlist.IServerListListener;
import com.lannorio.gameserverlist.IServerRoleListListener;
import com.lannorio.gameserverlist.ServerListAgent;

import java.util.Arrays;

public class RocketI18NServerListAgent extends ServerListAgent {

    @Override
    public void getRoleList(final IRoleListListener listener, double timeoutSeconds) {
        super.getRoleList(listener, timeoutSeconds);

        getService().getRoleList(new IGameInfoService.GetGameInfoCallback<RoleList>() {
            @Override
            public void onSuccess(RoleList roleList) {
                String roleListJsonStr = new Gson().toJson(roleList.getRoleList());
                Log.d(Tag, "getRoleList#onSuccess " + roleListJsonStr);
                // A null listener is accepted by all three list requests; the reply is still
                // logged and then dropped.
                if (listener != null) {
                    listener.onGetResult(true, roleListJsonStr);
                }
            }

            @Override
            public void onFail(GSDKError gSdkError) {
                String message = getErrorInfo(gSdkError.getCode(), gSdkError.getMessage());
                Log.d(Tag, "getRoleList#onFail " + message);
                if (listener != null) {
                    listener.onGetResult(false, message);
                }
            }
        }, timeoutSeconds);
    }

    @Override
    public void getServerList(String serverExtra, final IServerListListener listener, double timeoutSeconds) {
        super.getServerList(serverExtra, listener, timeoutSeconds);

        getService().getServerList(serverExtra, new IGameInfoService.GetGameInfoCallback<ServerList>() {
            @Override
            public void onSuccess(ServerList serverList) {
                String serverListStr = new Gson().toJson(serverList.getZoneList());
                Log.d(Tag, "getServerList#onSuccess " + serverListStr);
                if (listener != null) {
                    listener.onGetResult(true, serverListStr);
                }
            }

            @Override
            public void onFail(GSDKError gSdkError) {
                String message = getErrorInfo(gSdkError.getCode(), gSdkError.getMessage());
                Log.d(Tag, "getServerList#onFail " + message);
                if (listener != null) {
                    listener.onGetResult(false, message);
                }
            }
        }, timeoutSeconds);
    }

    @Override
    public void getServerAndRoleList(String inputRole, final IServerRoleListListener listener, double timeoutSeconds) {
        super.getServerAndRoleList(inputRole, listener, timeoutSeconds);

        getService().getServerAndRoleList(inputRole, new IGameInfoService.GetGameInfoCallback<ServerRoleList>() {
            @Override
            public void onSuccess(ServerRoleList serverRoleList) {
                String serverAndRoleListStr = new Gson().toJson(serverRoleList);
                Log.d(Tag, "getServerAndRoleList#onSuccess " + serverAndRoleListStr);
                if (listener != null) {
                    listener.onGetResult(true, serverAndRoleListStr);
                }
            }

            @Override
            public void onFail(GSDKError gSdkError) {
                String message = getErrorInfo(gSdkError.getCode(), gSdkError.getMessage());
                Log.d(Tag, "getServerAndRoleList#onFail " + message);
                if (listener != null) {
                    listener.onGetResult(false, message);
                }
            }
        }, timeoutSeconds);
    }

    @Override
    public void pingServerList(String serverInfoArrayJsonStr, final IPingServerListener listener, double timeoutSeconds) {
        super.pingServerList(serverInfoArrayJsonStr, listener, timeoutSeconds);
        Logger.d(Tag, "pingServerList(serverInfoArrayJsonStr: ())");

        // The payload is parsed generically first so its shape can be checked before it is mapped
        // to ServerInfo.
        JsonElement jsonElement = null;
        try {
            jsonElement = new JsonParser().parse(serverInfoArrayJsonStr);
        } catch (JsonSyntaxException e) {
            Logger.e(Tag, "pingServerList parse json Error: " + e.toString());
            e.printStackTrace();
            // Malformed JSON ends the request at once with a single failure update carrying code
            // -1 and finish set to true, and the service is never called.
            listener.onUpdatePing(false, getErrorInfo(-1, "parse json params error!"), true);
            return;
        }

        // The array starts empty, so a JSON value that is neither an array nor an object, such as
        // a bare number, still reaches the service as an empty list. For example, "[{..},{..}]"
        // gives two entries and "{..}" gives one.
        ServerInfo[] servers = {};
        if (jsonElement.isJsonArray()) {
            servers = new Gson().fromJson(jsonElement.getAsJsonArray(), ServerInfo[].class);
        } else if (jsonElement.isJsonObject()) {
            servers = new ServerInfo[]{
                    new Gson().fromJson(jsonElement.getAsJsonObject(), ServerInfo.class)
            };
        }

        // The callback may fire several times, once per server update, and finish is passed
        // through so the caller knows which update is the last. Success is decided by
        // gSdkError.isSuccess(), so every update is expected to carry an error object.
        getService().pingServerList(Arrays.asList(servers), (ServerInfo serverInfo, GSDKError gSdkError, boolean finish) -> {
            if (gSdkError.isSuccess()) {
                String serverInfoJsonStr = new Gson().toJson(serverInfo);
                listener.onUpdatePing(true, serverInfoJsonStr, finish);
                Logger.d(Tag, String.format("pingServerList onUpdatePing(success: %b, serverInfoJsonStr: %s, finish: %b)", true, serverInfoJsonStr, finish));
            } else {
                String errorInfo = getErrorInfo(gSdkError.getCode(), gSdkError.getMessage());
                listener.onUpdatePing(false, errorInfo, finish);
                Logger.d(Tag, String.format("pingServerList onUpdatePing(success: %b, gSdkErrorStr: %s, finish: %b)", false, errorInfo, finish));
            }
        }, timeoutSeconds);
    }

    /**
     * The component is looked up on every call; unlike the screen-record agent, nothing is cached
     * here.
     */
    private IGameInfoService getService() {
        return Rocket.getInstance().getComponent(IGameInfoService.class);
    }
}
