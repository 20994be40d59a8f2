/*
 * Checks the highlight video agent: the server tasks, share and progress queries and the traffic
 * call fail with the not-available error, while local file deletion and cache clearing work.
 * Heard.heard returns one object that is cast to each of the seven listener interfaces and records
 * every call it receives, with its method name, into calls. This single list shows the form and
 * order of all the answers. Calls that return a value answer directly; the listener answers arrive
 * after idle().
 */
package com.lannorio.rocketi18n;

import static com.lannorio.rocketi18n.Heard.NA;
import static com.lannorio.rocketi18n.Heard.heard;
import static com.lannorio.rocketi18n.Heard.idle;
import static com.lannorio.rocketi18n.Heard.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannorio.screenrecord.HighLightVideoAgent;
import com.lannorio.screenrecord.IDownloadListenerV2;
import com.lannorio.screenrecord.IProgressResultListener;
import com.lannorio.screenrecord.IResultListener;
import com.lannorio.screenrecord.IResultListenerV2;
import com.lannorio.screenrecord.IResultListenerV3;
import com.lannorio.screenrecord.IResultListenerV4;
import com.lannorio.screenrecord.ITrafficListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NHighlightVideoAgentTest {

    @Test
    public void materialTasksSharingQueriesAndHandlersFailButLocalFilesAndCacheWork() throws Exception {
        start();
        HighLightVideoAgent agent = HighLightVideoAgent.getInstance();
        List<String> calls = new ArrayList<>();
        Object listener = heard(calls, IResultListener.class, IResultListenerV2.class, IResultListenerV3.class,
                IResultListenerV4.class, IDownloadListenerV2.class, IProgressResultListener.class, ITrafficListener.class);
        // requestNeedUpdate and downloadMaterial fail through onError, the progress tasks through
        // onResult with a gsdkError field, and traffic through onFail.
        agent.requestNeedUpdate((IResultListenerV3) listener);
        agent.downloadMaterial((IDownloadListenerV2) listener);
        // Returned values show the unavailable state directly: no task ID, no pending videos and
        // no pausable task.
        assertEquals("", agent.generateHighlightTask("{\"roleId\":\"r\"}"));
        agent.postRecordProcess("{}", (IProgressResultListener) listener);
        assertEquals("[]", agent.fetchLastPendingHighlightVideos((IProgressResultListener) listener));
        agent.saveToServer("{}", (IProgressResultListener) listener);
        assertFalse(agent.pauseTaskWithTaskId("t1"));
        agent.queryShareInfo("h1", 0, "s1", "{\"from\":\"game\"}", (IResultListener) listener);
        agent.hasKeyMoment("[\"a1\"]", (IResultListener) listener);
        agent.queryVideoProgress("a1", (IResultListener) listener);
        agent.getWebTraffic("{}", 1, (ITrafficListener) listener);
        agent.fetchUserVideoList("{\"count\":10}", (IResultListenerV2) listener);
        agent.calculateCacheSize((IResultListenerV4) listener);
        idle();
        // The list is compared in order, so reordering the calls above changes the expected
        // sequence.
        assertEquals(Arrays.asList("onError " + NA, "onError " + NA, "onResult {\"gsdkError\":" + NA + "}",
                "onResult {\"gsdkError\":" + NA + "}", "onResult {\"gsdkError\":" + NA + ",\"info\":null,\"shareId\":null}",
                "onResult {\"gsdkError\":" + NA + ",\"result\":false,\"templateExtras\":[],\"coverInfos\":[],\"rangeList\":[]}",
                "onResult {\"gsdkError\":" + NA + ",\"aliasId\":\"a1\",\"progress\":0.0}", "onResult false, 0.0",
                "onFail " + NA, "onResult 0"), calls);

        // No download handler is made, and download info for any ID is an empty JSON object.
        assertNull(agent.obtainDownloadHandler("{\"url\":\"v.mp4\"}"));
        assertEquals("{}", agent.handlerQueryDownloadInfo("1"));
        // A real temporary file shows that deleteLocalFile removes it from disk and returns true.
        File video = File.createTempFile("highlight", ".mp4");
        assertTrue(agent.deleteLocalFile(video.getPath()));
        assertFalse(video.exists());
        // Only called here; the test passes as long as it does not throw.
        agent.clearCache();
    }
}
