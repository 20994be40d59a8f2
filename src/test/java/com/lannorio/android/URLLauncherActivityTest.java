/*
 * A VIEW intent with a custom-scheme link opens URLLauncherActivity. It passes the link text to
 * the registered listener and keeps it for getUri. A main-looper task then starts the player and
 * the launcher finishes.
 */
package com.lannorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class URLLauncherActivityTest {

    @Test
    public void deepLinkReachesTheListenerAndOpensThePlayer() {
        List<String> launched = new ArrayList<>();
        // A method reference that appends to a list, so both the count and the text of the calls
        // can be checked.
        URLLauncherActivity.initLauncherListener(launched::add);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("immortal://invite?code=42"));
        URLLauncherActivity launcher = Robolectric.buildActivity(URLLauncherActivity.class, link).setup().get();

        assertEquals("[immortal://invite?code=42]", launched.toString());
        assertEquals("immortal://invite?code=42", URLLauncherActivity.getUri());
        // The player is started from a main-looper task; 10 ms of idle time lets it run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(OasisPlayerActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
