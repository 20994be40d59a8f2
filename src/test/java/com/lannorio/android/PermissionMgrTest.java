/*
 * Tests PermissionMgr and MultiplePermissionMgr against the player's Robolectric shadow. It covers
 * queued single-permission requests, throttled requests, grouped requests, guide dialogs leading
 * to settings screens, and the location and notification checks. Requests are answered by calling
 * the player's onRequestPermissionsResult with the code from the shadow's last recorded request,
 * so each test reads that code before answering. The last test clears ActivityManager's current
 * activity to cover the no-activity paths.
 */
package com.lannorio.android;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionMgrTest {

    @Test
    public void requestsAreQueuedOnePermissionAtATimeAndAnswerEveryListener() {
        OasisPlayerActivity player = Player.open();
        List<String> results = new ArrayList<>();
        // Two requests for the same permission share one prompt, and both listeners get its single
        // answer.
        PermissionMgr.requestPermissionSync(Manifest.permission.CAMERA, ok -> results.add("camera1:" + ok));
        PermissionMgr.requestPermissionSync(Manifest.permission.CAMERA, ok -> results.add("camera2:" + ok));
        PermissionsRequest camera = shadowOf(player).getLastRequestedPermission();
        // The audio request gets a code of its own, distinct from the camera one.
        PermissionMgr.requestPermissionSync(Manifest.permission.RECORD_AUDIO, ok -> results.add("audio:" + ok));
        int audioCode = shadowOf(player).getLastRequestedPermission().requestCode;
        assertNotEquals(camera.requestCode, audioCode);

        player.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions, new int[]{PERMISSION_GRANTED});
        // After the camera answer, the last prompt is for audio alone, under the code it was given
        // earlier; denying it answers false.
        PermissionsRequest next = shadowOf(player).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, next.requestedPermissions);
        assertEquals(audioCode, next.requestCode);
        player.onRequestPermissionsResult(audioCode, next.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertEquals("[camera1:true, camera2:true, audio:false]", results.toString());
    }

    @Test
    public void requestWithIntervalIsThrottledAfterAPrompt() {
        OasisPlayerActivity player = Player.open();
        List<String> results = new ArrayList<>();
        String location = Manifest.permission.ACCESS_FINE_LOCATION;
        // The interval is 60000 ms, and the first request prompts.
        PermissionMgr.requestPermissionWithInterval(location, 60000, ok -> results.add("first:" + ok));
        PermissionsRequest prompt = shadowOf(player).getLastRequestedPermission();
        assertArrayEquals(new String[]{location}, prompt.requestedPermissions);

        // Within the interval the same permission gets no new prompt, and its listener is answered
        // false at once. A different permission asked with an interval is likewise answered false
        // without a prompt.
        PermissionMgr.requestPermissionWithInterval(location, 60000, ok -> results.add("second:" + ok));
        assertSame(prompt, shadowOf(player).getLastRequestedPermission());
        PermissionMgr.requestPermissionWithInterval(Manifest.permission.READ_CALENDAR, 60000, ok -> results.add("calendar:" + ok));
        assertEquals("[second:false, calendar:false]", results.toString());
        // Granting the first prompt answers only the first listener and starts no further prompt.
        player.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertSame("no prompt for a throttled permission", prompt, shadowOf(player).getLastRequestedPermission());
        assertEquals("[second:false, calendar:false, first:true]", results.toString());
    }

    @Test
    public void multiplePermissionMgrAsksForAllAtOnce() {
        OasisPlayerActivity player = Player.open();
        List<Boolean> results = new ArrayList<>();
        // init() is called before the first grouped request.
        MultiplePermissionMgr.init();
        String[] calendar = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
        // Both permissions go in one prompt, and the listener gets true only when every result is
        // granted. The second round, with one denial, therefore gives false.
        MultiplePermissionMgr.requestPermissionSync(calendar, results::add);
        PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        assertArrayEquals(calendar, request.requestedPermissions);
        player.onRequestPermissionsResult(request.requestCode, calendar, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        MultiplePermissionMgr.requestPermissionSync(calendar, results::add);
        request = shadowOf(player).getLastRequestedPermission();
        player.onRequestPermissionsResult(request.requestCode, calendar, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals("[true, false]", results.toString());
    }

    /**
     * Clicks the positive button and idles the main looper, so work posted by the click, such as
     * starting a settings screen, runs before the assertions.
     */
    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guideDialogsOpenTheMatchingSettingsScreen() {
        OasisPlayerActivity player = Player.open();
        // The CAMERA dialog text is expected to mention the camera, and confirming it opens this
        // app's details settings.
        PermissionMgr.guideToAllowPermission(Manifest.permission.CAMERA, true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("camera"));
        confirm(dialog);
        assertEquals("package:com.lannorio.immortal", Player.started(player, Settings.ACTION_APPLICATION_DETAILS_SETTINGS).getDataString());

        // For INTERNET no new dialog is shown: the latest dialog is still the camera one.
        PermissionMgr.guideToAllowPermission(Manifest.permission.INTERNET, true);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // Confirming the location guide opens the location source settings.
        PermissionMgr.guideToEnableLocation(false);
        confirm((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Player.started(player, Settings.ACTION_LOCATION_SOURCE_SETTINGS) != null);

        PermissionMgr.guideToEnableNotification(true);
        confirm((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        // The notification settings intent names this app's package in EXTRA_APP_PACKAGE.
        Intent notification = Player.started(player, Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        assertEquals("com.lannorio.immortal", notification.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void locationAndNotificationStateComeFromTheSystemAndAreFalseWithoutActivity() {
        OasisPlayerActivity player = Player.open();
        // Enabling only the network provider is enough for hasEnableLocation() to be true.
        // Notification state follows the NotificationManager setting both ways.
        shadowOf((LocationManager) player.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf((NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        assertTrue(PermissionMgr.hasEnableLocation());
        assertTrue(PermissionMgr.hasEnableNotification());
        shadowOf((NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(PermissionMgr.hasEnableNotification());

        // With no current activity both checks answer false and the guide calls return without
        // throwing. haveAuthorized(CAMERA) still answers true.
        ReflectionHelpers.setStaticField(ActivityManager.class, "currentActivity", null);
        assertFalse(PermissionMgr.hasEnableLocation());
        assertFalse(PermissionMgr.hasEnableNotification());
        PermissionMgr.guideToEnableLocation(true);
        PermissionMgr.guideToEnableNotification(true);
        PermissionMgr.guideToAllowPermission(Manifest.permission.CAMERA, true);
        assertTrue(PermissionMgr.haveAuthorized(Manifest.permission.CAMERA));
        // A null listener throws NullPointerException, and taskIdMap has no entry for the
        // permission afterwards, so the failed call leaves nothing queued.
        assertThrows(NullPointerException.class, () -> PermissionMgr.requestPermissionSync(Manifest.permission.READ_PHONE_STATE, null));
        assertFalse("nothing queued", PermissionMgr.taskIdMap.containsKey(Manifest.permission.READ_PHONE_STATE));
    }
}
