/*
 * Checks ChannelAgent's own helpers on a Robolectric player: random ids, the missing OSDK string,
 * the compliance and union flags read in this build, and the track value read from the AppGallery
 * content provider.
 */
package com.lannorio.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannorio.RowsProvider;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelAgentTest {

    @Test
    public void ownHelpersAnswerIdsUnionFlagAndHuaweiTrackId() {
        OasisPlayerActivity player = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        ChannelAgent channel = ChannelAgent.getInstance();
        String uuid = channel.getRandomUUID();
        // 32 lowercase hex characters with no dashes, and a new value on each call.
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertNotEquals(uuid, channel.getRandomUUID());
        assertEquals("No OSDK!", channel.getOSDKVersion());
        assertFalse(channel.hasComplianceModule());
        // config.json names no download source, so this build is no union build
        assertFalse(channel.isAweUnion());

        // A RowsProvider under AppGallery's commondata authority answers the agent's query.
        RowsProvider appGallery = Robolectric.setupContentProvider(RowsProvider.class, "com.huawei.appmarket.commondata");
        String track = "{\"channel\":\"c1\",\"callback\":\"cb\",\"taskid\":\"9\"}";
        // The track JSON sits in the fifth column and is returned unchanged. The query passes the
        // app's package name as its selection argument.
        appGallery.rows(new String[]{"a", "enter", "download", "b", "track"}, new Object[]{"", "t1", "t2", "", track});
        assertEquals(track, channel.getHuaweiTrackId());
        assertArrayEquals(new String[]{player.getPackageName()}, appGallery.lastSelectionArgs);
        // With only two columns there is no track column, and the agent returns null.
        appGallery.rows(new String[]{"a", "enter"}, new Object[]{"", "t1"});
        assertNull(channel.getHuaweiTrackId());
    }
}
