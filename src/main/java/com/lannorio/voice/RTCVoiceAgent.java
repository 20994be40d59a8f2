/*
 * Holds one real-time voice agent for the whole process, chosen when createInstance runs.
 * createInstance reads a class name from a string resource and builds it by reflection, falling
 * back to DefaultRTCVoiceAgent when the name is empty or loading fails. createInstance must run
 * before getInstance. Every operation here only logs and returns a fixed code, so a subclass
 * overrides the ones its channel supports. configTeamId, enableLocalAudio,
 * setDefaultLocalAudioEnable, renewToken, the send and receive mode setters,
 * updateAudioReceiveRange and updateSelfPosition return -1 here. The other int methods return 0,
 * and setClientRole returns true.
 */
package com.lannorio.voice;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

/**
 * 各个语音渠道商的实现参考类
 */
public abstract class RTCVoiceAgent {

	/**
	 * Not final: createInstance overwrites it with the chosen class's simple name, so the base
	 * defaults log under the concrete agent's name.
	 */
	public static String TAG = "RTCVoiceAgent";

	private static RTCVoiceAgent instance;
	/**
	 * Static, so isUseDefault gives the same answer on any instance; it is set only on the
	 * fallback path.
	 */
	private static boolean useDefault;

	public static RTCVoiceAgent createInstance(Context context) {
		// A second call fails here when assertions are on. With them off, the old instance is kept
		// unless the resource names a class that loads.
		assert null == instance;

		try {
			String voiceAgentClass = context
					.getString(R.string.rtc_voice_agent_class);
			// An empty resource value skips reflection and leaves instance null, so the fallback
			// below runs.
			if (voiceAgentClass.length() > 0) {
				Class<?> cls = Class.forName(voiceAgentClass);
				Logger.i(TAG, "Create the RTCVoiceAgent:" + voiceAgentClass);
				// newInstance needs an accessible no-argument constructor. A wrong name, a failing
				// constructor or a class that is not an RTCVoiceAgent throws before the assignment
				// and is caught, which leaves instance null.
				instance = (RTCVoiceAgent) cls.newInstance();
			}
		} catch (Exception e) {
			Logger.e(TAG, "Create rtc voice agent failed.", e);
		}
		if (null == instance) {
			Logger.i(TAG, "Create default RTCVoiceAgent.");
			instance = new DefaultRTCVoiceAgent();
			useDefault = true;
		}
		TAG = instance.getClass().getSimpleName();
		return instance;
	}

	public static RTCVoiceAgent getInstance() {
		// With assertions off, this returns null if createInstance has not run.
		assert null != instance;
		return instance;
	}

	/**
	 * Final, so no subclass can override it.
	 */
	public final boolean isUseDefault() {
		return useDefault;
	}

	/**
	 * 初始化实时语音
	 */
	public void initRTVoice(int style) {
		Logger.i(TAG, "initRTVoice: " + style);
	}

	/**
	 * 配置团队id
	 */
	public int configTeamId(String teamId) {
		Logger.i(TAG, "configTeamId" + teamId);
		return -1;
	}

	/**
	 * 设置麦克风状态
	 */
	public int disableMicrophone(boolean disable) {
		Logger.i(TAG, "disableMicrophone");
		return 0;
	}

	/**
	 * 打开房间语音
	 */
	public void joinRoom(final String roomId, JoinRtRoomListener listener) {
		Logger.i(TAG, "joinRoom: " + roomId);
	}

	/**
	 * 退出语音房
	 */
	public void leaveRoom() {
		Logger.i(TAG, "leaveRoom");
	}

	/**
	 * 开启语音输入
	 * 
	 * @param enabled
	 *            true则开启语音输入，false则关闭语音输入
	 */
	public int enableLocalAudio(boolean enabled) {
		Logger.i(TAG, "enableLocalAudio " + String.valueOf(enabled));
		return -1;
	}

	/**
	 * 默认开启/关闭语音输入
	 * 
	 * @param enabled
	 *            true则默认开启语音输入，false则默认关闭语音输入
	 */
	public int setDefaultLocalAudioEnable(boolean enabled) {
		Logger.i(TAG, "setDefaultLocalAudioEnable " + String.valueOf(enabled));
		return -1;
	}

	/**
	 * 设置音质
	 */
	public void setAudioPerfProfile(int profile) {
		Logger.i(TAG, "setAudioPerfProfile " + profile);
	}

	/**
	 * 更新token
	 */
	public int renewToken(String token) {
		Logger.i(TAG, "renewToken " + token);
		return -1;
	}

	/**
	 * 设置角色
	 */
	public boolean setClientRole(int clientRole) {
		Logger.i(TAG, "setClientRole " + clientRole);
		return true;
	}

	/**
	 * 调整播放音量
	 */
	public int adjustPlaybackSignalVolume(int volume) {
		Logger.i(TAG, "adjustPlaybackSignalVolume " + volume);
		return 0;
	}

	/**
	 * 调整指定用户的播放音量
	 *
	 * @param uid
	 *            用户uid
	 */
	public int adjustRemoteAudioVolume(String uid, int volume) {
		Logger.i(TAG, "adjustRemoteAudioVolume" + uid + ",with volume: "
				+ volume);
		return 0;
	}

	/**
	 * 屏蔽指定uid麦克风，单方面设置
	 *
	 * @param uid
	 *            用户uid
	 * @param enabled
	 *            true:闭麦 false:开麦
	 */
	public int muteUserByUid(String uid, boolean enabled) {
		Logger.i(TAG, "muteUserByUid" + uid);
		return 0;
	}

	/**
	 * 屏蔽所有uid麦克风，单方面设置
	 *
	 * @param enabled
	 *            true:闭麦 false:开麦
	 */
	public int muteAllUsers(boolean enabled) {
		Logger.i(TAG, "muteAllUsers");
		return 0;
	}

	/**
	 * 开启/关闭按范围接收语音功能。
	 *
	 * @param enabled
	 *            true:开启按范围接收 false:关闭按范围接收
	 */
	public int enableRangeAudio(boolean enabled) {
		Logger.i(TAG, "enableRangeAudio: " + enabled);
		return 0;
	}

	/**
	 * 设置语音接收模式
	 */
	public int setAudioReceiveMode(int mode) {
		Logger.i(TAG, "setAudioReceiveMode: " + mode);
		return -1;
	}

	/**
	 * 设置音频发送模式
	 */
	public int setAudioSendMode(int mode) {
		Logger.i(TAG, "setAudioSendMode: " + mode);
		return -1;
	}

	/**
	 * 设置语音接收范围
	 */
	public int updateAudioReceiveRange(int inner, int outer) {
		Logger.i(TAG, "updateAudioReceiveRange: " + inner + " " + outer);
		return -1;
	}

	/**
	 * 更新我方的坐标。
	 *
	 * @param x
	 *            x轴坐标
	 * @param y
	 *            y轴坐标
	 * @param z
	 *            z轴坐标
	 */
	public int updateSelfPosition(int x, int y, int z) {
		Logger.i(TAG, "updateSelfPosition: " + x + " " + y + " " + z);
		return -1;
	}
}
