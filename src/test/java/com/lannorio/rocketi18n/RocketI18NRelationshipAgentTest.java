/*
 * Checks that the friend-chain permission and info queries, after the activity is set up, each
 * answer once with failure and a real JSON object. The object holds code -1 and message "not
 * available here" at the top level, repeated inside gsdkError; the info answer also has a null
 * data field.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannorio.relationship.RelationshipAgent;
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
public class RocketI18NRelationshipAgentTest {
    private final List<String> heard = new ArrayList<>();

    /** The one answer heard, which must have failed, as a JSON object (not a string holding one). */
    private JSONObject failure() throws Exception {
        ShadowLooper.idleMainLooper();
        // Exactly one answer may be pending when this is called.
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("false {"));
        // The answer is removed so the next query starts from an empty list; substring(6) skips
        // "false ".
        return new JSONObject(heard.remove(0).substring(6));
    }

    @Test
    public void friendChainPermissionAndInfoFailAsNotAvailableInPlainJson() throws Exception {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        RelationshipAgent relationship = RelationshipAgent.getInstance();
        relationship.hasOpenFriendChainPermission(1, (success, json) -> heard.add(success + " " + json));
        JSONObject permission = failure();
        assertEquals(-1, permission.getInt("code"));
        assertEquals("not available here", permission.getString("message"));
        assertEquals(-1, permission.getJSONObject("gsdkError").getInt("code"));

        relationship.getFriendChainInfo(1, true, (success, json) -> heard.add(success + " " + json));
        JSONObject info = failure();
        assertEquals(-1, info.getInt("code"));
        assertEquals("not available here", info.getJSONObject("gsdkError").getString("message"));
        // isNull is true whether data is absent or holds JSON null.
        assertTrue(info.isNull("data"));
    }
}
