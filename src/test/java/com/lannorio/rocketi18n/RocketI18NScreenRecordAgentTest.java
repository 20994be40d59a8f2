/*
 * Checks that the screen-record agent, after Heard.start(), reports itself unsupported and never
 * records. Starting a recording calls onStartRecord with nothing after the space. Asking for a
 * source video answers with gsdkError set to Heard.NA, and the recording duration stays 0.
 */
package com.lannorio.rocketi18n;

import static com.lannorio.rocketi18n.Heard.NA;
import static com.lannorio.rocketi18n.Heard.heard;
import static com.lannorio.rocketi18n.Heard.idle;
import static com.lannorio.rocketi18n.Heard.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lannorio.screenrecord.IResultListener;
import com.lannorio.screenrecord.IScreenRecordListener;
import com.lannorio.screenrecord.ScreenRecordAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NScreenRecordAgentTest {
    @Test
    public void recordingIsNotSupportedAndNeverStarts() {
        start();
        ScreenRecordAgent agent = ScreenRecordAgent.getInstance();
        List<String> calls = new ArrayList<>();
        // One recording object implements both listener interfaces, so both kinds of call land in
        // calls in the order they happen.
        Object listener = heard(calls, IScreenRecordListener.class, IResultListener.class);
        agent.setScreenRecordListener((IScreenRecordListener) listener);
        assertFalse(agent.isSupported());
        agent.setRecordBitrate(4000, 2000, 1000);
        agent.startScreenRecord("{\"fps\":30}");
        agent.getRecordSourceVideo("r1", (IResultListener) listener);
        idle();
        // Stopping comes after idle() and adds no entry to the list.
        agent.stopScreenRecord();
        assertEquals(0, agent.fetchCurrentRecordingDuration());
        // The onStartRecord entry ends in a space with nothing after it.
        assertEquals(Arrays.asList("onStartRecord ", "onResult {\"gsdkError\":" + NA + "}"), calls);
    }
}
