/*
 * Checks both splash paths. The static splash is an ImageView laid over the hidden player content
 * until SplashManager closes it. A launch with a view link makes the player start SplashActivity
 * with the same URI. That activity waits while paused, then starts the player once and finishes.
 */
package com.lannorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void staticSplashCoversThePlayerUntilClosed() {
        OasisPlayerActivity player = Player.open();
        ViewGroup content = player.findViewById(android.R.id.content);
        // Child 0 is the player's own view, hidden; child 1 is the splash image drawn over it.
        assertEquals(2, content.getChildCount());
        assertEquals(View.INVISIBLE, content.getChildAt(0).getVisibility());
        assertTrue(content.getChildAt(1) instanceof ImageView);

        SplashManager.closeStaticSplashView();
        // Closing runs through the main looper, so it is idled before the children are counted
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, content.getChildCount());
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
    }

    @Test
    public void dynamicSplashFadesAndReturnsToThePlayer() {
        // hasShowed is static and is left true at the end of this test, so it is reset for the
        // splash to appear.
        SplashActivity.hasShowed = false;
        Uri uri = Uri.parse("immortal://open?x=1");
        OasisPlayerActivity player = Robolectric.buildActivity(OasisPlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        Intent toSplash = shadowOf(player).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        assertEquals(uri, toSplash.getData());

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, toSplash).setup();
        SplashActivity splash = controller.get();
        assertEquals(uri, SplashActivity.launchURI);
        // left during the splash: nothing opens until it is back, then the player opens once
        controller.pause();
        // Three seconds pass while paused and no activity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // After resume, three more seconds let the pending start run. The second null check shows
        // the player was started only once.
        controller.resume().postResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(OasisPlayerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        assertTrue(SplashActivity.hasShowed);
    }
}
