/*
 * Checks that the gift agent reads its activity and process IDs from the deep link the activity
 * starts with, and that CD-key and link gifts both fail as unavailable. Both answers arrive in
 * call order once the main looper idles. The CD-key failure carries code, message and a
 * detailError JSON string, while the link gift uses a shorter form with code and msg.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lannorio.gift.GiftAgent;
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
public class RocketI18NGiftAgentTest {

    @Test
    public void theGiftLinkIsReadAtStartAndBothGiftsFailAsNotAvailable() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("immortal://gmgift?activity_id=a7&process_id=p9"));
        // Starting the activity with this intent is what lets the agent read the link's query
        // parameters.
        Robolectric.buildActivity(OasisPlayerActivity.class, link).setup();
        RocketI18NGiftAgent gift = (RocketI18NGiftAgent) GiftAgent.getInstance();
        // from_h5 is set because the activity was started from the link.
        assertTrue(gift.from_h5);
        assertEquals("a7", gift.activity_id);
        assertEquals("p9", gift.process_id);

        List<String> heard = new ArrayList<>();
        gift.getCDKeyGift("CODE-1", "s1", "r1", (success, json) -> heard.add(success + " " + json));
        gift.getLinkGift("r1", "s1", (success, json) -> heard.add(success + " " + json));
        ShadowLooper.idleMainLooper();
        assertEquals(2, heard.size());
        // substring(6) drops "false " and leaves the JSON.
        JSONObject code = new JSONObject(heard.get(0).substring(6));
        assertEquals(-1, code.getInt("code"));
        assertEquals("not available here", code.getString("message"));
        assertEquals(-1, new JSONObject(code.getString("detailError")).getInt("code"));
        // The link gift's answer is compared as an exact string, so its key order matters.
        assertEquals("false {\"code\":-1,\"msg\":\"not available here\"}", heard.get(1));
    }
}
