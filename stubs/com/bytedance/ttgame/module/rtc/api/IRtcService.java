// Stand-in for the vendor SDK's RTC voice service interface.
package com.bytedance.ttgame.module.rtc.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IRtcService extends IModuleApi {
    void init(RtcConfig config);

    void joinRoom(Activity activity, String roomId, String userId, String token, AudioCallback callback);

    void leaveRoom();

    int disableMicrophone(Activity activity, boolean disable);

    int muteAllUsers(boolean mute);

    int muteUserByUid(String uid, boolean mute);

    int adjustRemoteAudioVolume(String uid, int volume);

    int configTeamId(String teamId);

    int setAudioSendMode(RangeAudioMode mode);

    int setAudioReceiveMode(RangeAudioMode mode);

    int updateAudioReceiveRange(int min, int max);

    int updateSelfPosition(int x, int y, int z);

    int setClientRole(int role);

    int adjustPlaybackSignalVolume(int volume);

    void setAudioPerfProfile(AudioPerfProfile profile);

    int renewToken(String token);

    int enableRangeAudio(boolean enabled);

    int enableLocalAudio(Activity activity, boolean enabled);

    int setDefaultLocalAudioEnable(boolean enabled);
}
