// Stand-in for the vendor SDK's game server entry: the game names host and port, a ping answers the connect time.
package com.bytedance.ttgame.module.gameinfo.api;

public class ServerInfo {
    public String host;
    public int port;
    /** Milliseconds to connect, set by a successful ping. */
    public long ping;
}
