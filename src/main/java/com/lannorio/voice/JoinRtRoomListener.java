/*
 * Nine callbacks cover the local user's join and leave, remote users' presence and mute, link
 * quality, volume and connection loss. onUserOffline takes the reason before the uid, unlike
 * onUserJoined.
 */
package com.lannorio.voice;

/**
 * Events of a real-time voice room.
 */
public interface JoinRtRoomListener {
    void onSelfJoinResult(boolean success, int code, String msg);
    void onUserJoined(String uid, int reason);
    void onSelfLeaveRoom();
    void onUserOffline(int reason, String uid);
    void onUserMuteAudio(boolean muted, String uid);
    void onNetworkQuality(String uid, int txQuality, int rxQuality);
    void onMuteAllRemoteAudio(String uid, boolean muted);
    void onAudioVolumeIndication(String result);
    void onConnectionLost();
}
