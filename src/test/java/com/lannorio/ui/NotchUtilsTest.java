/*
 * Checks NotchUtils on the default emulated device: no notch, a null safe-area padding, normal
 * screen layout, and a screen size equal to the display's real size. It also checks that a
 * configuration change on the player activity calls ScreenListener's proxy, and that OppoNotch
 * reads the notch height from a system property.
 */
package com.lannorio.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.res.Configuration;
import android.graphics.Point;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class NotchUtilsTest {

    @Test
    public void reportsNotchSafeAreaAndScreenOfThePlayer() {
        OasisPlayerActivity player = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        assertFalse(NotchUtils.hasNotch(player));
        assertArrayEquals(null, NotchUtils.getSafeAreaPadding());
        assertEquals(Configuration.SCREENLAYOUT_SIZE_NORMAL, NotchUtils.getScreenLayout());
        Point real = new Point();
        player.getWindowManager().getDefaultDisplay().getRealSize(real);
        // getScreenSize puts height first, so the expected array is {real.y, real.x}.
        assertArrayEquals(new int[]{real.y, real.x}, NotchUtils.getScreenSize());
    }

    @Test
    public void configurationChangesReachTheScreenProxy() {
        ActivityController<OasisPlayerActivity> controller = Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        // A one-element array lets the lambda raise a counter declared outside it.
        int[] changes = {0};
        ScreenListener.createInstance().setScreenProxy(() -> changes[0]++);
        RuntimeEnvironment.setQualifiers("+land");
        // Switching to landscape and calling configurationChange should call the proxy exactly
        // once.
        controller.configurationChange();
        assertEquals(1, changes[0]);
    }

    @Test
    public void oppoNotchHeightComesFromTheSystemProperty() {
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "0,0:100,80");
        // With the property set to "0,0:100,80", the first entry of the result is 80 and the other
        // three are 0.
        assertArrayEquals(new int[]{80, 0, 0, 0}, new OppoNotch().getNotchSize(RuntimeEnvironment.getApplication()));
    }
}
