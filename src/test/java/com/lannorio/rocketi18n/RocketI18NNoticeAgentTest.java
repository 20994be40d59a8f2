/*
 * Checks that a notice fetch, made after the activity is set up, answers exactly once with
 * failure: the flag is false and the JSON body carries code -1 and message "not available here".
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;

import com.lannorio.notice.NoticeAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NNoticeAgentTest {

    @Test
    public void noticesComeFromTheVendorServerSoTheFetchFailsAsNotAvailable() throws Exception {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        List<String> heard = new ArrayList<>();
        NoticeAgent.getInstance().fetchNotice("{\"language\":\"en\",\"region\":\"eu\"}", (success, json) -> heard.add(success + " " + json));
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard.size());
        assertEquals("false", heard.get(0).split(" ")[0]);
        // The callback joins the flag and the JSON with a space, so the body starts at index 6,
        // right after "false ".
        JSONObject error = new JSONObject(heard.get(0).substring(6));
        assertEquals(-1, error.getInt("code"));
        assertEquals("not available here", error.getString("message"));
    }
}
