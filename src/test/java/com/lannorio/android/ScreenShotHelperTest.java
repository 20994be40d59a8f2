/*
 * Tests ScreenShotHelper on a Robolectric player. The first test registers a media provider whose
 * every query returns one row: the path held in Media.newest and the current time. It then changes
 * that path from a camera photo to a screenshot and expects only the screenshot to reach the
 * listener. It also checks that adding the listener again ends the first observer thread and that
 * removing it ends the second. The second test denies the storage permission and expects a false
 * add result and a dialog.
 */
package com.lannorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotHelperTest {

    /** The newest image of a media store with one row. */
    public static class Media extends ContentProvider {
        /**
         * Volatile because the test thread writes it while a query may read it on another thread.
         */
        static volatile String newest;
        @Override public boolean onCreate() { return true; }
        /**
         * The row has two values, so the projection must name exactly two columns, path first and
         * date second, or MatrixCursor.addRow throws.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The date is in seconds, so each row looks just taken: 1_700_000_000_123 ms becomes
            // 1_700_000_000.
            cursor.addRow(new Object[]{newest, System.currentTimeMillis() / 1000});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Keeps add results and screenshot paths in arrival order; a CopyOnWriteArrayList because
     * callbacks can come from the observer thread. The latch opens on the first screenshot.
     */
    static class Events implements ScreenShotListener {
        final List<String> list = new CopyOnWriteArrayList<>();
        final CountDownLatch shot = new CountDownLatch(1);
        @Override public void onAddResult(boolean success) { list.add("added:" + success); }
        @Override public void onScreenShot(String filePath) { list.add(filePath); shot.countDown(); }
    }

    @Test
    public void newScreenshotInTheMediaStoreReachesTheListener() throws Exception {
        OasisPlayerActivity player = Player.open();
        shadowOf(player.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The authority "media" is the one that MediaStore's image URIs use, so the helper's
        // queries land in this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        Events events = new Events();
        ScreenShotHelper.addScreenShotListener(events);
        // Taken after the first add so the test can show that the second add ends this thread.
        HandlerThread first = ReflectionHelpers.getStaticField(ScreenShotHelper.class, "observerThread");
        ScreenShotHelper.addScreenShotListener(events);
        first.join(5000);
        assertFalse("a second add ends the first observer thread", first.isAlive());
        // One observer after two adds: the second add replaced the first instead of adding
        // another.
        assertEquals(1, shadowOf(player.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());

        // A camera path comes first, and the final list check proves it never produced
        // onScreenShot.
        Media.newest = "/sdcard/DCIM/Camera/IMG_" + System.nanoTime() + ".jpg";
        player.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        String screenshot = "/sdcard/Pictures/Screenshots/Screenshot_" + System.nanoTime() + ".png";
        // Gives the observer time to query while newest still holds the camera path, since the
        // query reads the field only when it runs.
        Thread.sleep(200);
        Media.newest = screenshot;
        player.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Detection runs on another thread, so the test waits up to 10 seconds instead of idling
        // the looper.
        assertTrue(events.shot.await(10, TimeUnit.SECONDS));
        HandlerThread second = ReflectionHelpers.getStaticField(ScreenShotHelper.class, "observerThread");
        ScreenShotHelper.removeScreenShotListener();
        second.join(5000);
        assertFalse("remove ends the observer thread", second.isAlive());
        // Two "added:true" for the two adds, then only the screenshot path.
        assertEquals("[added:true, added:true, " + screenshot + "]", events.list.toString());
    }

    @Test
    public void deniedStoragePermissionReportsFalseAndGuidesToSettings() {
        OasisPlayerActivity player = Player.open();
        Events events = new Events();
        ScreenShotHelper.addScreenShotListener(events);
        // With the permission not granted, the add requests READ_EXTERNAL_STORAGE through the
        // player.
        PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED.
        player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertEquals("[added:false]", events.list.toString());
        assertTrue(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).isShowing());
    }
}
