/*
 * Callbacks for an RTC implementation to report connection state, users joining and leaving, audio
 * send, microphone and speaker toggles, volume and network quality. The base NewRTCAgent keeps no
 * reference to the listener given to initRTVoice.
 */
package com.lannorio.rtc;

public interface RTCListener {

    void onConnectionStateChanged(int status);

    void onUserLeave(String roomId,  int reason , String uid);

    void onSelfJoinResult(boolean joined, int code , String microSessionId);

    void onSelfLeaveRoom(String microSessionId);

    void onAudioVolumeIndication(String microSessionId, String userId);

    void onNetworkQuality(String roomId, String uid, int txQuality, int rxQuality);

    void onUserJoined(String roomId, String uid);

    void onAudioSendEnabled(String microSessionId, String uid, boolean bEnable);

    void onMicrophoneEnabled(String microSessionId, boolean bEnable, String uid);

    void onSpeakerphoneEnabled(String microSessionId, String microUid, boolean bEnable);

}
