package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lannorio.screenrecord.IResultListener;
import com.lannorio.screenrecord.IScreenRecordListener;
import com.lannorio.screenrecord.ScreenRecordAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NScreenRecordAgentTest {
    /** The "not available here" error as the game hears it. */
    static final String NA = "{\"code\":-1,\"message\":\"not available here\",\"extraErrorCode\":0,\"extraErrorMessage\":\"\"}";

    /** A listener of the game's given interfaces that keeps each call as "method arg, arg". */
    static Object heard(List<String> calls, Class<?>... types) {
        Object self = new Object();
        return Proxy.newProxyInstance(RocketI18NScreenRecordAgentTest.class.getClassLoader(), types, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(self, args);
            }
            calls.add(method.getName() + (args == null ? "" : Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ", " ", ""))));
            return null;
        });
    }

    /** Opens the main activity, as the game does, and lets the posted answers arrive after each job. */
    static void start() {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recordingIsNotSupportedAndNeverStarts() {
        start();
        ScreenRecordAgent agent = ScreenRecordAgent.getInstance();
        List<String> calls = new ArrayList<>();
        Object listener = heard(calls, IScreenRecordListener.class, IResultListener.class);
        agent.setScreenRecordListener((IScreenRecordListener) listener);
        assertFalse(agent.isSupported());
        agent.setRecordBitrate(4000, 2000, 1000);
        agent.startScreenRecord("{\"fps\":30}");
        agent.getRecordSourceVideo("r1", (IResultListener) listener);
        idle();
        agent.stopScreenRecord();
        assertEquals(0, agent.fetchCurrentRecordingDuration());
        assertEquals(Arrays.asList("onStartRecord ", "onResult {\"gsdkError\":" + NA + "}"), calls);
    }
}
