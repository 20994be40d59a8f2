/*
 * Tests the two static listener registries. An ActivityListener registered with ActivityManager
 * must hear the player's create, resume, activity result, permission result, key and pause, in
 * that order. An ApplicationListener registered with OasisApplication must hear memory events only
 * while it is registered.
 */
package com.lannorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

    @Test
    public void playerLifecycleResultsPermissionsAndKeysReachEveryListener() {
        List<String> calls = new ArrayList<>();
        ActivityListener listener = new ActivityListener() {
            @Override public void onCreate(Activity activity, Bundle state) { calls.add("create:" + activity.getClass().getSimpleName()); }
            @Override public void onResume() { calls.add("resume"); }
            @Override public void onPause() { calls.add("pause"); }
            @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result:" + requestCode); }
            @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("permission:" + requestCode); }
            @Override public boolean onKeyDown(int keyCode, KeyEvent event) { calls.add("key:" + keyCode); return true; }
        };
        // Registered before the activity is built, so that onCreate is recorded. Unregistering in
        // finally keeps this listener out of later tests, since the registry is static.
        ActivityManager.registerListener(listener);
        try {
            ActivityController<OasisPlayerActivity> controller = Robolectric.buildActivity(OasisPlayerActivity.class).setup();
            OasisPlayerActivity player = controller.get();
            assertSame(player, ActivityManager.getActivity());
            shadowOf(player).callOnActivityResult(5, Activity.RESULT_OK, null);
            player.onRequestPermissionsResult(7, new String[]{"p"}, new int[]{0});
            // The player is expected to return the listener's true. The key is recorded as 4, the
            // value of KEYCODE_BACK.
            assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            controller.pause();
            // setup() yields create then resume, the middle entries follow the calls above in
            // order, and pause comes from controller.pause().
            assertEquals("[create:OasisPlayerActivity, resume, result:5, permission:7, key:4, pause]", calls.toString());
            // a player resumes while the main activity is of another type: no cast, no crash
            ReflectionHelpers.setStaticField(ActivityManager.class, "currentActivity", Robolectric.buildActivity(Activity.class).get());
            controller.resume();
            // Puts the player back as the current activity, so the static field holds what the
            // rest of the process expects.
            ReflectionHelpers.setStaticField(ActivityManager.class, "currentActivity", player);
        } finally {
            ActivityManager.unregisterListener(listener);
        }
    }

    @Test
    public void applicationEventsReachEveryListener() {
        List<String> calls = new ArrayList<>();
        ApplicationListener listener = new ApplicationListener() {
            @Override public void onLowMemory(Application application) { calls.add("low"); }
            @Override public void onTrimMemory(Application application, int level) { calls.add("trim:" + level); }
            @Override public void onTerminate(Application application) { calls.add("terminate"); }
        };
        OasisApplication.registerListener(listener);
        Application app = RuntimeEnvironment.getApplication();
        // The trim level 20 is expected to reach the listener unchanged.
        app.onLowMemory();
        app.onTrimMemory(20);
        // Unregistered before onTerminate, so "terminate" must not appear in the list.
        OasisApplication.unregisterListener(listener);
        app.onTerminate();
        assertEquals("[low, trim:20]", calls.toString());
        assertSame(app, OasisApplication.getOasisApplicationContext());
    }
}
