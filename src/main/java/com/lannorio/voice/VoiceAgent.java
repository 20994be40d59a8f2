/*
 * Same singleton pattern as the real-time agent, but for recorded voice messages. createInstance
 * loads the class named by the voice_agent_class resource, or builds DefaultVoiceAgent when that
 * name is empty or loading throws. It then renames TAG after the chosen class so later debug logs
 * carry that name. Every message operation here only logs. initVoiceMsg takes the record, play and
 * fetch listeners, but this base ignores them, so a subclass must supply real behaviour.
 */
package com.lannorio.voice;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

public abstract class VoiceAgent {

	public static String TAG = "VoiceAgent";

	private static VoiceAgent instance;
	private static boolean useDefault;

	public static VoiceAgent createInstance(Context context) {
		assert null == instance;

		try {
			String voiceAgentClass = context
					.getString(R.string.voice_agent_class);
			if (voiceAgentClass.length() > 0) {
				Class<?> cls = Class.forName(voiceAgentClass);
				Logger.i(TAG, "Create the VoiceAgent:" + voiceAgentClass);
				// Any throw, including a ClassCastException for a class that is not a VoiceAgent,
				// happens before the assignment, so instance stays null and the fallback is used.
				instance = (VoiceAgent) cls.newInstance();
			}
		} catch (Exception e) {
			Logger.e(TAG, "Create voice agent failed.", e);
		}
		if (null == instance) {
			Logger.i(TAG, "Create default VoiceAgent.");
			instance = new DefaultVoiceAgent();
			useDefault = true;
		}
		TAG = instance.getClass().getSimpleName();
		return instance;
	}

	public static VoiceAgent getInstance() {
		assert null != instance;
		return instance;
	}

	/**
	 * Unlike the real-time agent's version, this is not final, so a subclass can override it.
	 */
	public boolean isUseDefault() {
		return useDefault;
	}

	/*
	 * 初始化录音
	 */
	public void initVoiceMsg(String secretKey, RecordVoiceListener recordListener,
			PlayVoiceListener playListener, FetchVoiceListener fetchListener) {
		Logger.d(TAG, "initVoiceMsg:" + secretKey);
	}
	/*
	 * 开始录音
	 */
	public void beginRecordVoiceMsg() {
		Logger.d(TAG, "beginRecordVoiceMsg");
	}
	/*
	 * 结束录音并上传
	 */
	public void endRecordAndUpload() {
		Logger.d(TAG, "endRecordAndUpload");

	}

	/*
	 * 取消录音
	 */
	public void cancelRecord() {
		Logger.d(TAG, "cancelRecord");
	}
	/*
	 * 语音转文字
	 */
	public void translateVoiceMsg(String voiceId, TranslateVoiceListener translateListener) {
		Logger.d(TAG, "translateVoiceMsg: voiceId == " + voiceId);
	}
	/*
	 * 停止播放音频
	 */
	public void stopPlayVoiceMsg() {
		Logger.d(TAG, "stopPlayVoiceMsg");
	}
	/*
	 * 播放一条消息
	 */
	public void playOneMsg(String voiceId) {
		Logger.d(TAG, "playOneMsg:" + voiceId);
	}
	/*
	 * 播放多条消息
	 */
	public void playMultiMsg(String voiceId) {
		Logger.d(TAG, "playMultiMsg:" + voiceId);
	}
	/*
	 * 释放录音资源
	 */
	public void releaseVoiceMsg() {
		Logger.d(TAG, "releaseVoiceMsg");
	}
	/*
	 * 获取语音消息自己文件
	 */
	public void fetchVoiceLocalPathByVid(String voiceId) {
		Logger.d(TAG, "fetchVoiceLocalPathByVid: voiceId == " + voiceId);
	}
}
