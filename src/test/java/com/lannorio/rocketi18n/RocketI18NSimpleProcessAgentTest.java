/*
 * Checks that every video-processing entry point of SimpleProcessVideoAgent fails through the
 * game's listener when no renderer is present, and that the light-process request keeps a
 * fractional sticker text size. The first test makes five processing calls, each returning null,
 * then runs idle() and expects one onResult failure per call, all carrying Heard.NA. The second
 * test replaces the static service field of RocketI18NSimpleProcessAgent with a proxy that
 * captures the request, and serializes that request with Gson for inspection. The field is reset
 * to null afterwards.
 */
package com.lannorio.rocketi18n;

import static com.lannorio.rocketi18n.Heard.NA;
import static com.lannorio.rocketi18n.Heard.heard;
import static com.lannorio.rocketi18n.Heard.idle;
import static com.lannorio.rocketi18n.Heard.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.module.screenrecord.api.ISimpleProcessService;
import com.google.gson.Gson;
import com.lannorio.screenrecord.IProgressResultListener;
import com.lannorio.screenrecord.SimpleProcessVideoAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NSimpleProcessAgentTest {
    /**
     * JSON fragment with no outer braces, so a test can either wrap it on its own or append more
     * fields before closing it, as the simpleProcessVideo call does.
     */
    private static final String RANGES = "\"videoPath\":\"v.mp4\",\"ranges\":[{\"startTime\":1,\"endTime\":2.5}]";
    /**
     * Sticker with a fractional textSize of 12.5, shared by simpleAddSticker and by LIGHT so both
     * paths receive the same value.
     */
    private static final String TEXT = "{\"text\":\"GG\",\"startTime\":0,\"duration\":2,\"offsetX\":1,\"offsetY\":2,\"textSize\":12.5,"
            + "\"textColor\":\"#fff\",\"textWidth\":100,\"fontPath\":\"f.ttf\",\"textAlignmentModel\":1}";
    /**
     * LIGHT embeds TEXT in its stickerInfoList, which lets the second test follow 12.5 through the
     * light-process path.
     */
    private static final String LIGHT = "{\"outputInfo\":{\"outputSizeIndex\":1,\"fps\":30},\"videoInfoList\":[{\"filePath\":\"v.mp4\","
            + "\"volume\":0.5,\"effectList\":[{\"effectType\":201,\"startTime\":0,\"duration\":1}]}],\"bgmInfoList\":[{\"filePath\":\"b.mp3\","
            + "\"isLoop\":true}],\"stickerInfoList\":[" + TEXT + "]}";

    @Test
    public void clipStickerBgmAndLightProcessFailWithoutARenderer() {
        start();
        SimpleProcessVideoAgent agent = SimpleProcessVideoAgent.getInstance();
        List<String> calls = new ArrayList<>();
        IProgressResultListener listener = (IProgressResultListener) heard(calls, IProgressResultListener.class);
        assertNull(agent.simpleClipVideo("{" + RANGES + "}", listener));
        assertNull(agent.simpleProcessVideo("{" + RANGES + ",\"audioPath\":\"a.mp3\",\"audioOffset\":0,\"videoOffset\":1}", listener));
        assertNull(agent.simpleAddSticker("{\"videoPath\":\"v.mp4\",\"stickerInfo\":[" + TEXT + "]}", listener));
        assertNull(agent.simpleAddBGM("{\"videoInfoList\":[{\"filePath\":\"v.mp4\"}],\"bgmInfoList\":[{\"filePath\":\"b.mp3\"}],"
                + "\"outputInfo\":{\"width\":720,\"height\":1280,\"fps\":30}}", listener));
        assertNull(agent.lightProcess(LIGHT, listener));
        // assetInfoForType gives back the four-character string "null", not a Java null.
        assertEquals("null", agent.assetInfoForType(0, "v.mp4"));
        idle();
        // Five entries, one for each processing call above; assetInfoForType adds nothing to
        // calls.
        assertEquals(Collections.nCopies(5, "onResult {\"gsdkError\":" + NA + "}"), calls);
    }

    @Test
    public void lightProcessKeepsAFractionalTextSizeAsTheStickerPathDoes() throws Exception {
        start();
        Object[] request = new Object[1];
        // The private static field is written with set(null, …), so the proxy is visible to every
        // agent call until the finally block clears it.
        Field service = RocketI18NSimpleProcessAgent.class.getDeclaredField("service");
        service.setAccessible(true);
        // Whatever service method is called, the proxy keeps its first argument as the request and
        // returns null.
        service.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ISimpleProcessService.class},
                (proxy, method, args) -> {
                    request[0] = args[0];
                    return null;
                }));
        try {
            SimpleProcessVideoAgent.getInstance().lightProcess(LIGHT, null);
        } finally {
            // Reset in finally, so a failing call cannot leave the proxy installed for later
            // tests.
            service.set(null, null);
        }
        String json = new Gson().toJson(request[0]);
        // If the double were cut to an integer, the JSON would hold "textSize":12 and this check
        // would fail.
        assertTrue(json, json.contains("\"textSize\":12.5"));
    }
}
