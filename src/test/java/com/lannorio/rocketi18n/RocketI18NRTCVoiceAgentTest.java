/*
 * Checks the voice agent after Heard.start(). Joining a room answers exactly once through the
 * listener, with failure, code -1 and "not available here". Most audio calls return -1, while
 * adjustRemoteAudioVolume returns 0 and setClientRole returns false.
 */
package com.lannorio.rocketi18n;

import static com.lannorio.rocketi18n.Heard.heard;
import static com.lannorio.rocketi18n.Heard.idle;
import static com.lannorio.rocketi18n.Heard.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lannorio.voice.JoinRtRoomListener;
import com.lannorio.voice.RTCVoiceAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NRTCVoiceAgentTest {

    @Test
    public void noRoomIsJoinedAndNoAudioSettingTakesWithoutTheVoiceEngine() {
        start();
        RTCVoiceAgent agent = RTCVoiceAgent.getInstance();
        agent.initRTVoice(7);
        List<String> calls = new ArrayList<>();
        // The expected entry shows how calls are recorded: the method name, a space, then the
        // arguments separated by ", ".
        JoinRtRoomListener listener = (JoinRtRoomListener) heard(calls, JoinRtRoomListener.class);
        agent.joinRoom("{\"roomId\":\"r1\",\"userId\":\"u1\"}", listener);
        // Two joins are made, one without and one with a token, yet only one answer is expected.
        agent.joinRoom("{\"roomId\":\"r1\",\"userId\":\"u1\",\"token\":\"t\"}", listener);
        idle();
        assertEquals(Collections.singletonList("onSelfJoinResult false, -1, not available here"), calls);
        agent.leaveRoom();

        assertEquals(-1, agent.setAudioSendMode(1));
        assertEquals(-1, agent.setAudioReceiveMode(0));
        assertEquals(-1, agent.updateAudioReceiveRange(10, 100));
        assertEquals(-1, agent.updateSelfPosition(1, 2, 3));
        assertEquals(-1, agent.configTeamId("team"));
        assertEquals(-1, agent.enableRangeAudio(true));
        assertEquals(-1, agent.disableMicrophone(true));
        assertEquals(-1, agent.muteAllUsers(true));
        // Unlike the other settings, the remote volume call returns 0.
        assertEquals(0, agent.adjustRemoteAudioVolume("u2", 50));
        assertFalse(agent.setClientRole(0));
        agent.setAudioPerfProfile(2);
    }
}
