/*
 * Tests that the floating window agent is an OasisFloatingWindow and that, over the player
 * activity, it adds one age-level window at the given position, lets a drag move it by the touch
 * delta, and removes the window when hidden.
 */
package com.lannorio.floatingwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lannorio.ui.floatingwindow.FloatingWindowAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OasisFloatingWindowTest {

    @Test
    public void showsADraggableAgeLevelWindowOverThePlayerAndHidesIt() {
        OasisPlayerActivity player = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        FloatingWindowAgent agent = FloatingWindowAgent.getInstance();
        assertTrue(agent instanceof OasisFloatingWindow);
        assertTrue(agent.isSupportAgeLevelFloatingWindow());
        // Hiding when nothing is shown still returns true.
        assertTrue(agent.hideAgeLevelFloatingWindow());

        ShadowWindowManagerImpl windows = Shadow.extract(player.getWindowManager());
        int before = windows.getViews().size();
        // A second show adds no extra window and does not reset the position set by the first,
        // since the count rises by one and x stays 30.
        assertTrue(agent.showAgeLevelFloatingWindow("{\"x\":30,\"y\":40}"));
        assertTrue(agent.showAgeLevelFloatingWindow("{}"));
        // The window is added through the main looper, so it is idled before the window manager's
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = windows.getViews();
        assertEquals(before + 1, views.size());
        View window = views.get(views.size() - 1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(30, params.x);

        // A drag from (100,100) to (120,90) moves the window by (+20,-10), from (30,40) to
        // (50,30).
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 90, 0));
        assertEquals(50, params.x);
        assertEquals(30, params.y);

        assertTrue(agent.hideAgeLevelFloatingWindow());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, windows.getViews().size());
    }
}
