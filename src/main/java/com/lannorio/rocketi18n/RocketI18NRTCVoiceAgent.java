/*
 * Adapts the shared real-time voice interface to the Rocket RTC service. initRTVoice fetches the
 * IRtcService component and initialises it with a client role, and every other method forwards to
 * that stored service. initRTVoice must run first: until it has stored a non-null service, each
 * call logs an error and returns a fallback value (-1, 0, false or nothing) without reaching the
 * service. joinRoom turns a JSON parameter string into room, user and token arguments. It also
 * relays the service's audio callbacks to the caller's JoinRtRoomListener, converting results to
 * strings. Calls that need a screen context take the current activity from ActivityManager.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.AudioPerfProfile;
import com.bytedance.ttgame.module.rtc.api.AudioResult;
import com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo;
import com.bytedance.ttgame.module.rtc.api.IRtcService;
import com.bytedance.ttgame.module.rtc.api.RangeAudioMode;
import com.bytedance.ttgame.module.rtc.api.RtcConfig;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.voice.JoinRtRoomListener;
import com.lannorio.voice.RTCVoiceAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NRTCVoiceAgent extends RTCVoiceAgent {

    /**
     * Set only by initRTVoice. It stays null if the Rocket component lookup finds no RTC service,
     * and every other method checks for that before use.
     */
    private IRtcService mRtcService;

    @Override
    public void initRTVoice(int clientRole) {
        // The base class runs first with the role as given, before the range correction below, so
        // it sees any out-of-range value unchanged.
        super.initRTVoice(clientRole);

        RtcConfig config = new RtcConfig();
        // Roles outside 0 to 3 fall back to 1. For example, 5 or -2 becomes 1, while 0 and 3 pass
        // through.
        if (clientRole < 0 || clientRole > 3) {
            clientRole = 1;
            Logger.i(TAG, "clientRole error, settings have been automatically corrected!");
        }
        config.setClientRole(clientRole);
        // The component is looked up on each call, so a second init replaces the stored service
        // and initialises it again with the new config.
        mRtcService = Rocket.getInstance().getComponent(IRtcService.class);
        if (mRtcService != null) {
            mRtcService.init(config);
        }
    }

    @Override
    public void joinRoom(String params, JoinRtRoomListener listener) {
        // Without a service nothing is parsed and the listener is never called.
        if (mRtcService == null) {
            Logger.e(TAG, "Please init RTVoice first!");
            return;
        }
        // Empty-string defaults, together with optString's empty fallback, let a missing key reach
        // the emptiness checks below instead of throwing.
        String roomId = "", userId = "", token = "";

        try {
            JSONObject jsonParams = new JSONObject(params);
            roomId = jsonParams.optString("roomId", "");
            userId = jsonParams.optString("userId", "");
            token = jsonParams.optString("token", "");
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            return;
        }

        // Each required value is checked in turn, and the first empty one stops the join, again
        // without calling the listener. For example, {"roomId":"r1","userId":""} stops at userId.
        if (roomId.isEmpty()) {
            Logger.e(TAG, "Required param 'roomId' is missing, join room failed!");
            return;
        }
        if (userId.isEmpty()) {
            Logger.e(TAG, "Required param 'userId' is missing, join room failed!");
            return;
        }
        if (token.isEmpty()) {
            Logger.e(TAG, "Required param 'token' is missing, join room failed!");
            return;
        }

        // The activity is read at join time, so it is whichever activity is current when joinRoom
        // runs.
        Activity activity = ActivityManager.getActivity();

        // Every callback below checks the listener for null, since the caller may pass none, and
        // forwards the event in the listener's own argument order.
        mRtcService.joinRoom(activity, roomId, userId, token, new AudioCallback() {
            @Override
            public void onSuccess(AudioResult audioResult) {
                if (listener != null) {
                    String resultMessage = new Gson().toJson(audioResult);
                    // Success fills the code slot with -1 and passes the whole AudioResult,
                    // serialised by Gson, as the message.
                    listener.onSelfJoinResult(true, -1, resultMessage);
                }
            }

            @Override
            public void onError(GSDKError error) {
                if (listener != null) {
                    // Failure passes the service error's code and message through unchanged.
                    listener.onSelfJoinResult(false, error.getCode(), error.getMessage());
                }
            }

            @Override
            public void onUserJoined(String uid, int reason) {
                if (listener != null) {
                    listener.onUserJoined(uid, reason);
                }
            }

            @Override
            public void onLeaveChannel() {
                if (listener != null) {
                    listener.onSelfLeaveRoom();
                }
            }

            @Override
            public void onUserOffline(String uid, int reason) {
                if (listener != null) {
                    // The listener takes reason before uid, the reverse of this callback's order.
                    listener.onUserOffline(reason, uid);
                }
            }

            @Override
            public void onUserMuteAudio(String uid, boolean muted) {
                if (listener != null) {
                    // The listener takes muted before uid, the reverse of this callback's order.
                    listener.onUserMuteAudio(muted, uid);
                }
            }

            @Override
            public void onNetworkQuality(String uid, int delay, int packetLoss) {
                if (listener != null) {
                    listener.onNetworkQuality(uid, delay, packetLoss);
                }
            }



            @Override
            public void onMuteAllRemoteAudio(String uid, boolean muted) {
                Logger.i(TAG, "realTime: " +"onMuteAllRemoteAudio: uid == " + uid + ", muted == " + muted);
                if (listener != null) {
                    listener.onMuteAllRemoteAudio(uid, muted);
                }
            }

            @Override
            public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
                // Builds a string of the form
                // {"speakers_info":[{"uid":…,"volume":…}],"total_volume":…}, with one array entry
                // per speaker in the order the service gives them.
                JSONObject volumeIndication = new JSONObject();
                JSONArray speakers_infos = new JSONArray();
                for (AudioVolumeInfo speaker : speakers) {
                    try {
                        JSONObject speaker_info = new JSONObject();
                        speaker_info.put("uid", speaker.getUid());
                        speaker_info.put("volume", speaker.getVolume());
                        speakers_infos.put(speaker_info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    volumeIndication.put("speakers_info", speakers_infos);
                    volumeIndication.put("total_volume", totalVolume);
                } catch (Exception e) {
                    Logger.e(TAG, e.toString());
                }

                // The listener receives JSON text rather than the service objects, and still
                // receives it if building part of it failed.
                if (listener != null) {
                    listener.onAudioVolumeIndication(volumeIndication.toString());
                }
            }

            @Override
            public void onConnectionLost() {
                if (listener != null) {
                    listener.onConnectionLost();
                }
            }
        });
    }

    @Override
    public void leaveRoom() {
        if (mRtcService == null) {
            Logger.e(TAG, "Please init RTVoice first!");
            return;
        }
        // Leaving does not clear mRtcService, so the same service can join again without a new
        // init.
        mRtcService.leaveRoom();
    }

    @Override
    public int disableMicrophone(boolean isDisable) {
        if (mRtcService == null) {
            Logger.e(TAG, "Please init RTVoice first!");
            return -1;
        }
        Activity activity = ActivityManager.getActivity();
        // The service's status is returned unchanged; -1 here only signals the missing service.
        return mRtcService.disableMicrophone(activity, isDisable);
    }

    @Override
    public int muteAllUsers(boolean isMute) {
        if (mRtcService == null) {
            Logger.e(TAG, "Please init RTVoice first!");
            // Unlike most methods here, an absent service yields 0 rather than -1.
            return 0;
        }
        return mRtcService.muteAllUsers(isMute);
    }

    @Override
    public int muteUserByUid(String userId, boolean isMute) {
        if (mRtcService == null) {
            Logger.e(TAG, "Please init RTVoice first!");
            return -1;
        }
        return mRtcService.muteUserByUid(userId, isMute);
    }

    @Override
    public int adjustRemoteAudioVolume(String otherUid, int currentVolume) {
        if (mRtcService == null) {
            Logger.e(TAG, "Please init RTVoice first!");
            return -1;
        }
        // The service's own result is not passed on, so once a service exists this returns 0.
        mRtcService.adjustRemoteAudioVolume(otherUid, currentVolume);
        return 0;
    }

    @Override
    public int configTeamId(String teamId) {
        if (mRtcService != null) {
            return mRtcService.configTeamId(teamId);
        } else {
            Logger.e(TAG, "Please init RTVoice first!");
            return -1;
        }
    }

    @Override
    public int setAudioSendMode(int mode) {
        // mode indexes RangeAudioMode.values(), so it must lie from 0 to the ordinal of
        // RANGE_AUDIO_MODE_WORLD inclusive. This check runs before the service check, so an
        // invalid mode returns -1 even before init.
        if (mode < 0 || mode > RangeAudioMode.RANGE_AUDIO_MODE_WORLD.ordinal()) {
            Logger.e(TAG, "invalid mode");
            return -1;
        }
        if (mRtcService != null) {
            RangeAudioMode rangeAudioMode = RangeAudioMode.values()[mode];
            return mRtcService.setAudioSendMode(rangeAudioMode);
        } else {
            Logger.e(TAG, "Please init RTVoice first!");
            return -1;
        }
    }

    @Override
    public int setAudioReceiveMode(int mode) {
        // Same index rule and check order as setAudioSendMode.
        if (mode < 0 || mode > RangeAudioMode.RANGE_AUDIO_MODE_WORLD.ordinal()) {
            Logger.e(TAG, "invalid mode");
            return -1;
        }
        if (mRtcService != null) {
            RangeAudioMode rangeAudioMode = RangeAudioMode.values()[mode];
            return mRtcService.setAudioReceiveMode(rangeAudioMode);
        } else {
            Logger.e(TAG, "Please init RTVoice first!");
            return -1;
        }
    }

    @Override
    public int updateAudioReceiveRange(int min, int max) {
        if (mRtcService != null) {
            // min and max are passed as given; no ordering or range check happens here.
            return mRtcService.updateAudioReceiveRange(min, max);
        } else {
            Logger.e(TAG, "Please init RTVoice first!");
            return -1;
        }
    }

    @Override
    public int updateSelfPosition(int x, int y, int z) {
        if (mRtcService != null) {
            return mRtcService.updateSelfPosition(x, y, z);
        } else {
            Logger.e(TAG, "Please init RTVoice first!");
            return -1;
        }
    }

    @Override
    public boolean setClientRole(int role) {
        if (mRtcService == null) {
            Logger.e(TAG, "Please init RTVoice first!");
            return false;
        }
        // The service's 0 maps to true and any other status to false. No 0-to-3 correction is
        // applied here, unlike initRTVoice.
        if (mRtcService.setClientRole(role) == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        if (mRtcService == null) {
            Logger.e(TAG, "Please init RTVoice first!");
            // An absent service yields 0 here, as in muteAllUsers.
            return 0;
        }
        return mRtcService.adjustPlaybackSignalVolume(volume);
    }

    @Override
    public void setAudioPerfProfile(int level) {
        if (mRtcService == null) {
            Logger.e(TAG, "Please init RTVoice first!");
            return;
        }
        // level indexes AudioPerfProfile.values(), so valid values run from 0 to one less than the
        // number of profiles. Out-of-range levels log and do nothing.
        if (level < 0 || level >= AudioPerfProfile.values().length) {
            Logger.e(TAG, "Level value is illegal!");
            return;
        }
        AudioPerfProfile audioPerfProfile = AudioPerfProfile.values()[level];
        mRtcService.setAudioPerfProfile(audioPerfProfile);
    }

    @Override
    public int renewToken(String token) {
        if (mRtcService == null) {
            Logger.e(TAG, "Please init RTVoice first!");
            return -1;
        }
        return mRtcService.renewToken(token);
    }

    @Override
    public int enableRangeAudio(boolean enabled) {
        if (mRtcService == null) {
            Logger.e(TAG, "Please init RTVoice first!");
            return -1;
        }
        return mRtcService.enableRangeAudio(enabled);
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        // The base class is updated before the service check, so it records the setting even when
        // the service is absent and -1 is returned.
        super.enableLocalAudio(enabled);
        if (mRtcService != null) {
            Activity activity = ActivityManager.getActivity();
            return mRtcService.enableLocalAudio(activity, enabled);
        } else {
            Logger.e(TAG, "实时语音模块没有初始化!");
            return  -1;
        }
    }

    @Override
    public int setDefaultLocalAudioEnable(boolean enabled) {
        // As in enableLocalAudio, the base class records the value whether or not a service
        // exists.
        super.setDefaultLocalAudioEnable(enabled);
        if (mRtcService != null) {
            return mRtcService.setDefaultLocalAudioEnable(enabled);
        } else {
            Logger.e(TAG, "实时语音模块没有初始化!");
            return -1;
        }
    }
}
