/*
 * Implements the VoiceAgent voice-message operations on top of the Rocket game SDK's voice and
 * voice-translation components. initVoiceMsg must run first. It looks up IVoiceMessageService,
 * builds a VoiceMessageConfig from a JSON string, and installs SDK listeners that pass recording
 * and playback events on to the project's own listeners as plain strings or JSON text. The play,
 * record, stop and release methods each call their superclass version and then forward to that
 * service, doing nothing more if it was never obtained. Translation looks up its own service on
 * each call and reports results as JSON strings.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.voice.api.IPlayVoiceListener;
import com.bytedance.ttgame.module.voice.api.IRecordVoiceListener;
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService;
import com.bytedance.ttgame.module.voice.api.VoiceInfo;
import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateListener;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.voice.FetchVoiceListener;
import com.lannorio.voice.PlayVoiceListener;
import com.lannorio.voice.RecordVoiceListener;
import com.lannorio.voice.TranslateVoiceListener;
import com.lannorio.voice.VoiceAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NVoiceAgent extends VoiceAgent {

    /**
     * Assigned only in initVoiceMsg; until then every forwarding method below does nothing beyond
     * its super call.
     */
    private IVoiceMessageService mVoiceMessageService;

    @Override
    public void initVoiceMsg(String initMsgVoiceParams, final RecordVoiceListener recordListener, final PlayVoiceListener playListener, FetchVoiceListener fetchListener) {

        super.initVoiceMsg(initMsgVoiceParams, recordListener, playListener, fetchListener);

        // Looked up before the parameters are parsed, so it stays set even when parsing fails and
        // initWithConfig is never reached.
        mVoiceMessageService = Rocket.getInstance().getComponent(IVoiceMessageService.class);
        String voice_store_path = "";
        // Defaults used when the keys are absent are 30 days to expiry and play mode 0. For
        // example, {"store_path":"/v","expire_time":7} gives 7 days and mode 0.
        int expire_time = 30;
        int play_mode = 0;
        try {
            JSONObject jsonObject = new JSONObject(initMsgVoiceParams);
            // store_path is required: getString throws when it is missing, which lands in the
            // catch and ends init without configuring the service.
            voice_store_path = jsonObject.getString("store_path");
            if(jsonObject.has("expire_time"))
                expire_time = jsonObject.getInt("expire_time");
            if(jsonObject.has("play_mode"))
                play_mode = jsonObject.getInt("play_mode");
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.d(TAG, "initVoiceMsg param error");
            return;
        }

        VoiceMessageConfig.Builder builder = new VoiceMessageConfig.Builder();
        builder.setVoiceStorePath(voice_store_path);
        // This unit argument makes the numeric expire_time count in days.
        builder.setExpireTime(expire_time, TimeUnit.DAYS);
        builder.setPlayMode(play_mode);
        builder.setRecordVoiceListener(new IRecordVoiceListener() {
            @Override
            public void onStart() {
                if(recordListener != null)
                    recordListener.onStart();
            }

            @Override
            public void onTick(long duration) {
                // Durations reach the project listener as decimal strings, so 1500 becomes "1500",
                // and the SDK's unit passes through unchanged.
                if(recordListener != null)
                    recordListener.onTick(Long.toString(duration));
            }

            @Override
            public void onTickFinish() {
                if(recordListener != null)
                    recordListener.onTickFinish();
            }

            @Override
            public void onComplete(long duration) {
                if(recordListener != null)
                    recordListener.onComplete(Long.toString(duration));
            }

            @Override
            public void onError(GSDKError error) {
                Logger.d("RecordVoice", "onError errorCode:" + error.getCode() +
                        " des:" + error.getMessage());
                // Builds the payload {"desc":message,"error_code":code,"detailError":text}, where
                // detailError is the whole GSDKError serialized by Gson and stored as a nested
                // string. If a put throws, the fields added so far are still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("desc", error.getMessage());
                    jsonObject.put("error_code", error.getCode());
                    Gson gson = new Gson();
                    jsonObject.put("detailError", gson.toJson(error));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(recordListener != null)
                    recordListener.onError(jsonObject.toString());
            }

            @Override
            public void onUploadSuccess(VoiceInfo info) {
                Logger.d("RecordVoice", "onUploadSuccess:" + info.getVoiceId());
                // Only the voice id of the uploaded VoiceInfo is passed on; this is the kind of id
                // that playOneMsg and translateVoiceMsg take.
                if(recordListener != null)
                    recordListener.onUploadSuccess(info.getVoiceId());
            }
        });
        builder.setPlayVoiceListener(new IPlayVoiceListener() {
            @Override
            public void onDownLoadSuccess(String voiceId, File file) {
                // The downloaded File is dropped; the project listener gets only the voice id.
                Logger.d("PlayVoice", "setPlayVoiceListener");
                if(playListener != null)
                    playListener.onDownLoadSuccess(voiceId);
            }

            @Override
            public void onStart(String voiceId) {
                Logger.d("PlayVoice", "onStart: voiceId == " + voiceId);
                if(playListener != null)
                    playListener.onStart(voiceId);
            }

            @Override
            public void onError(GSDKError error) {
                Logger.d("PlayVoice", "onError: errorDescription == " + error.getMessage());
                // Unlike the recording error path, playback errors pass only the message text,
                // with no code and no JSON wrapper.
                if(playListener != null)
                    playListener.onError(error.getMessage());
            }

            @Override
            public void onComplete(String voiceId) {
                Logger.d("PlayVoice", "onComplete: voiceId == " + voiceId);
                if(playListener != null)
                    playListener.onComplete(voiceId);
            }
        });

        VoiceMessageConfig voiceMessageConfig = builder.build();
        // The config is bound to whatever activity ActivityManager reports at this moment.
        Activity activity = ActivityManager.getActivity();
        if(mVoiceMessageService != null) {
            mVoiceMessageService.initWithConfig(activity, voiceMessageConfig);
        }

    }

    @Override
    public void playOneMsg(String voiceID) {
        super.playOneMsg(voiceID);
        if(mVoiceMessageService != null) {
            mVoiceMessageService.play(voiceID);
        }
    }

    @Override
    public void playMultiMsg(String multiMsgJSON) {
        super.playMultiMsg(multiMsgJSON);
        List<String> playList = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(multiMsgJSON);
            int len = jsonArray.length();
            // An empty array returns here, so the service is not asked to play at all.
            if (len <= 0)
                return;
            for (int i = 0; i != len; i++) {
                // Each element is converted with toString, so ["a",12] yields the voice ids "a"
                // and "12".
                playList.add(jsonArray.get(i).toString());
            }
        } catch (JSONException e) {
            // A parse error is only printed and execution continues. The service is then asked to
            // play whatever was collected, which is an empty list when the array itself could not
            // be parsed.
            e.printStackTrace();
        }

        if(mVoiceMessageService != null) {
            mVoiceMessageService.play(playList);
        }
    }

    @Override
    public void stopPlayVoiceMsg() {
        super.stopPlayVoiceMsg();
        if(mVoiceMessageService != null) {
            mVoiceMessageService.stop();
        }
    }

    @Override
    public void beginRecordVoiceMsg() {
        super.beginRecordVoiceMsg();
        if(mVoiceMessageService != null) {
            mVoiceMessageService.beginRecord();
        }
    }

    @Override
    public void endRecordAndUpload() {
        super.endRecordAndUpload();
        if(mVoiceMessageService != null) {
            mVoiceMessageService.endRecordAndUpload();
        }
    }

    @Override
    public void cancelRecord() {
        super.cancelRecord();
        if(mVoiceMessageService != null) {
            mVoiceMessageService.cancelRecord();
        }
    }

    @Override
    public void releaseVoiceMsg() {
        super.releaseVoiceMsg();
        if(mVoiceMessageService != null) {
            mVoiceMessageService.release();
        }
    }

    @Override
    public void translateVoiceMsg(final String voiceId, final TranslateVoiceListener listener) {
        super.translateVoiceMsg(voiceId, listener);
        // The translation component is looked up on every call rather than cached like the voice
        // service.
        IVoiceTranslateService translateService =
                Rocket.getInstance().getComponent(IVoiceTranslateService.class);
        translateService.translate(voiceId, new IVoiceTranslateListener() {
            @Override
            public void onSuccess(String message) {
                // Success is reported as {"voice_id":id,"message":text}. It uses the voiceId
                // captured from this call, so results from separate translations can be told
                // apart.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("voice_id",voiceId);
                    jsonObject.put("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonStr = jsonObject.toString();
                Logger.d(TAG, "translateVoiceMsg success: " + jsonStr);
                if(listener != null)
                    listener.onSuccess(jsonStr);
            }

            @Override
            public void onFail(GSDKError error) {
                // Failure JSON names the message error_desc, not desc as in the recording error,
                // and also carries voice_id, error_code and the Gson-serialized error.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("voice_id",voiceId);
                    jsonObject.put("error_code",error.getCode());
                    jsonObject.put("error_desc", error.getMessage());
                    Gson gson = new Gson();
                    jsonObject.put("detailError", gson.toJson(error));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonStr = jsonObject.toString();
                Logger.d(TAG, "translateVoiceMsg failed: " + jsonStr);
                if(listener != null)
                    listener.onFail(jsonStr);
            }
        });
    }

}
