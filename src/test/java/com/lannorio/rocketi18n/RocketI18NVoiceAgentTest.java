/*
 * Checks how VoiceAgent reports failures when no voice server is present. After initVoiceMsg
 * registers one proxy as record, play and fetch listener, seven recording, playback and fetch
 * calls produce only three onError callbacks. After releaseVoiceMsg, playback produces nothing,
 * and translating produces one onFail JSON object.
 */
package com.lannorio.rocketi18n;

import static com.lannorio.rocketi18n.Heard.NA;
import static com.lannorio.rocketi18n.Heard.heard;
import static com.lannorio.rocketi18n.Heard.idle;
import static com.lannorio.rocketi18n.Heard.start;
import static org.junit.Assert.assertEquals;

import com.lannorio.voice.FetchVoiceListener;
import com.lannorio.voice.PlayVoiceListener;
import com.lannorio.voice.RecordVoiceListener;
import com.lannorio.voice.TranslateVoiceListener;
import com.lannorio.voice.VoiceAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NVoiceAgentTest {

    @Test
    public void recordingPlayingAndTranslatingFailWithoutTheVoiceServer() throws Exception {
        start();
        VoiceAgent agent = VoiceAgent.getInstance();
        List<String> calls = new ArrayList<>();
        // A single proxy serves as all four listener types, so every callback lands in the same
        // ordered list.
        Object listener = heard(calls, RecordVoiceListener.class, PlayVoiceListener.class, FetchVoiceListener.class,
                TranslateVoiceListener.class);
        agent.initVoiceMsg("{\"store_path\":\"voice\",\"expire_time\":7}", (RecordVoiceListener) listener,
                (PlayVoiceListener) listener, (FetchVoiceListener) listener);
        agent.beginRecordVoiceMsg();
        agent.endRecordAndUpload();
        agent.cancelRecord();
        agent.playOneMsg("v1");
        agent.playMultiMsg("[\"v1\",\"v2\"]");
        agent.stopPlayVoiceMsg();
        agent.fetchVoiceLocalPathByVid("v1");
        idle();
        // The first error is a JSON object with desc, error_code -1 and detailError set to NA. The
        // other two carry only the plain message.
        assertEquals(Arrays.asList("onError " + new JSONObject().put("desc", "not available here").put("error_code", -1)
                .put("detailError", NA), "onError not available here", "onError not available here"), calls);

        calls.clear();
        agent.releaseVoiceMsg();
        agent.playOneMsg("v1");
        agent.translateVoiceMsg("v1", (TranslateVoiceListener) listener);
        idle();
        // playOneMsg after releaseVoiceMsg adds no callback, so the only entry is the translation
        // failure.
        assertEquals(1, calls.size());
        JSONObject failure = new JSONObject(calls.get(0).substring("onFail ".length()));
        // Four fields are joined into one string so a single comparison checks voice_id,
        // error_code, error_desc and detailError together.
        assertEquals("v1 -1 not available here " + NA, failure.getString("voice_id") + " " + failure.getInt("error_code")
                + " " + failure.getString("error_desc") + " " + failure.getString("detailError"));
    }
}
