/*
 * Singleton voice-chat agent whose implementation class is named by a string resource and created
 * by reflection. If the name is empty or creation fails, it falls back to DefaultNewRTCAgent and
 * sets the default flag. The base methods only log: every int method returns -1 and getVersion
 * returns "". Real behavior comes from subclasses that override them. Once creation finishes, TAG
 * becomes the simple name of the chosen class, so the base-class logs are labelled with it.
 * createInstance must run before getInstance.
 */
package com.lannorio.rtc;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

public abstract class NewRTCAgent {
    private static NewRTCAgent instance;
    /**
     * Public and mutable. Logs written before createInstance use "NewRTCAgent", and later logs use
     * the name assigned below.
     */
    public static String TAG = "NewRTCAgent";

    private static boolean defaultFlag = false;

    public static NewRTCAgent createInstance(Context context) {
        assert(instance == null);
        try {
            String className = context.getString(R.string.rtc_agent_class);
            // An empty class name skips reflection and leads straight to the default agent.
            if(className.length()>0){
                Class<?> type = Class.forName(className);
                Logger.i(TAG, "Create the NewRTCAgent:" + className);
                // This requires a public no-arg constructor. A lookup failure, a constructor
                // failure or a wrong type is caught and logged below.
                instance = (NewRTCAgent) type.newInstance();
            }
        } catch (Exception ex) {
            Logger.e(TAG, "Create rtc voice agent failed.", ex);
        }

        if (instance == null) {
            Logger.i(TAG, "Create default NewRTCAgent.");
            // Any failure leaves instance null, so a usable agent is always returned.
            instance = new DefaultNewRTCAgent();
            defaultFlag = true;
        }

        // For example, the fallback sets TAG to "DefaultNewRTCAgent" for every later log line from
        // this class.
        TAG = instance.getClass().getSimpleName();
        return instance;
    }

    public static NewRTCAgent getInstance() {
        assert(instance != null);
        return instance;
    }

    public boolean isUseDefault() {
        return defaultFlag;
    }

    /**
     * The base version only logs; the listener is neither stored nor called.
     */
    public void initRTVoice(String roomId, RTCListener listener) {
        Logger.i(TAG, "initRTVoice: "+roomId);
    }

    public String getVersion()
    {
        Logger.i(TAG , "getVersion");
        // The base version reports an empty string as its version.
        return "";
    }

    public void setRtcNativeLibraryLoader() {
        Logger.i(TAG, "setRtcNativeLibraryLoader");
    }

    /**
     * Returns -1 without acting, like every int method below unless a subclass overrides it.
     */
    public int enableRequestAudioFocus() {
        Logger.i(TAG, "enableRequestAudioFocus");
        return -1;
    }

    public int updateToken(String roomId, String Token) {
        Logger.i(TAG, "updateToken");
        return -1;
    }

    public int enableAudioSend(String roomId, boolean bEnable) {
        Logger.i(TAG, "enableAudioSend,roomId:"+roomId+",enable:"+bEnable);
        return -1;
    }

    public int updatePosition(String userId, int type, int xPosition, int yPosition) {
        Logger.i(TAG, "updatePosition");
        return -1;
    }

    public int updateOrientation(String userId, float forwardX, float forwardY, float forwardZ, float rightX, float rightY, float rightZ, float upX, float upY, float upZ)
    {
        Logger.i(TAG, "updateOrientation, roomId:"+userId);
        return -1;
    }

    public int updateReceiveRange(String userId, int type,int send_range)
    {
        Logger.i(TAG, "updateReceiveRange");
        return -1;
    }

    public int enableAudioReceive (String userId, String remoteUserId , boolean bEnable) {
        Logger.i(TAG, "enableAudioReceive");
        return -1;
    }

    public int setAudioScenario(int conference) {
        Logger.i(TAG, "setAudioScenario");
        return -1;
    }

    public int enableMicrophone(String roomId, boolean bEnable) {
        Logger.i(TAG, "enableMicrophone,roomId:"+roomId+",enable:"+bEnable);
        return -1;
    }

    public int setRecordingVolume(int nvolume) {
        Logger.i(TAG, "setRecordingVolume, volume:"+nvolume);
        return -1;
    }

    public int setRemoteAudioPlaybackVolume(String userId, String remoteUserId, int volume) {
        Logger.i(TAG, "setRemoteAudioPlaybackVolume");
        return -1;
    }

    public int setPlaybackVolume(int volume) {
        Logger.i(TAG, "setPlaybackVolume,volume:"+volume);
        return -1;
    }

    public int enableSpeakerphone(String roomId, boolean bEnable) {
        Logger.i(TAG, "enableSpeakerphone,roomId:"+roomId+",enable:"+bEnable);
        return -1;
    }

    public int joinRoom(String roomId) {
        Logger.i(TAG, "joinRoom: "+roomId);
        return -1;
    }

    public int leaveRoom(String roomId) {
        Logger.i(TAG, "leaveRoom");
        return -1;
    }

    public void destoryRTC() {
        Logger.i(TAG, "destoryRTC");
    }
}
