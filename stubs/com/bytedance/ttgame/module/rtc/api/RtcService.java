// Stand-in for the vendor SDK's RTC voice: the voice engine and its server are not here, so no room is joined and every setting answers -1 (not done).
package com.bytedance.ttgame.module.rtc.api;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

public class RtcService implements IRtcService {
    private static final int NOT_DONE = -1;

    @Override
    public void init(RtcConfig config) {
    }

    @Override
    public void joinRoom(Activity activity, String roomId, String userId, String token, AudioCallback callback) {
        Rocket.post(() -> callback.onError(GSDKError.NOT_AVAILABLE));
    }

    /** No room was joined, so there is none to leave. */
    @Override
    public void leaveRoom() {
    }

    @Override
    public int disableMicrophone(Activity activity, boolean disable) {
        return NOT_DONE;
    }

    @Override
    public int muteAllUsers(boolean mute) {
        return NOT_DONE;
    }

    @Override
    public int muteUserByUid(String uid, boolean mute) {
        return NOT_DONE;
    }

    @Override
    public int adjustRemoteAudioVolume(String uid, int volume) {
        return NOT_DONE;
    }

    @Override
    public int configTeamId(String teamId) {
        return NOT_DONE;
    }

    @Override
    public int setAudioSendMode(RangeAudioMode mode) {
        return NOT_DONE;
    }

    @Override
    public int setAudioReceiveMode(RangeAudioMode mode) {
        return NOT_DONE;
    }

    @Override
    public int updateAudioReceiveRange(int min, int max) {
        return NOT_DONE;
    }

    @Override
    public int updateSelfPosition(int x, int y, int z) {
        return NOT_DONE;
    }

    @Override
    public int setClientRole(int role) {
        return NOT_DONE;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        return NOT_DONE;
    }

    @Override
    public void setAudioPerfProfile(AudioPerfProfile profile) {
    }

    @Override
    public int renewToken(String token) {
        return NOT_DONE;
    }

    @Override
    public int enableRangeAudio(boolean enabled) {
        return NOT_DONE;
    }

    @Override
    public int enableLocalAudio(Activity activity, boolean enabled) {
        return NOT_DONE;
    }

    @Override
    public int setDefaultLocalAudioEnable(boolean enabled) {
        return NOT_DONE;
    }
}
