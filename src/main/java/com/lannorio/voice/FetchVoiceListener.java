/*
 * Callback that receives a download code, message, voice id and local path for a voice file.
 */
package com.lannorio.voice;

public interface FetchVoiceListener {
	/**
	 * 获取语音消息自己文件
	 */
	void onAudioFinishFetchVid(String downloadCode, String downloadMessage,
			String voiceId, String localPath);
}
