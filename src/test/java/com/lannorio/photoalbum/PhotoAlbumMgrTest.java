/*
 * Tests the photo album manager against the player activity's MediaStore: files written to the
 * cache folder are copied or saved into the image collection, and stored() reads back each row's
 * album path and content by display name. Callback results collect in a shared list, so each test
 * checks their order. The permission test answers the storage request through the activity,
 * denying and then granting it.
 */
package com.lannorio.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.MediaColumns;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumMgrTest {
    private OasisPlayerActivity player;
    private ContentResolver resolver;
    /**
     * Each callback's boolean, in the order it arrived.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void startPlayer() {
        player = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        resolver = player.getContentResolver();
    }

    private String file(String name, String text) throws Exception {
        // Writes the text as UTF-8 into the activity's cache folder and returns the path that the
        // manager is given.
        File file = new File(player.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file.getPath();
    }

    /** The album path and content of the image row with this name, or null when there is none. */
    private String stored(String displayName) throws Exception {
        // Looks the row up by DISPLAY_NAME and then reads its content through the row's id; the
        // result has the form "Pictures/Game:jpeg bytes".
        try (Cursor row = resolver.query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaColumns._ID, MediaColumns.RELATIVE_PATH},
                MediaColumns.DISPLAY_NAME + " = ?", new String[]{displayName}, null)) {
            if (!row.moveToFirst()) {
                return null;
            }
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0)))) {
                return row.getString(1) + ":" + new String(in.readAllBytes(), "UTF-8");
            }
        }
    }

    @Test
    public void copiesAFileIntoTheAlbum() throws Exception {
        // The copy answers through its callback at some later point, so the test waits up to five
        // seconds on a latch instead of reading results at once.
        CountDownLatch done = new CountDownLatch(1);
        PhotoAlbumMgr.getInstance().asyncCopyFile(file("shot.jpg", "jpeg bytes"), "Pictures/Game", ok -> {
            results.add(ok);
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("[true]", results.toString());
        assertEquals("Pictures/Game:jpeg bytes", stored("shot.jpg"));
    }

    @Test
    public void savesAnImageAndLeavesNoRowForAMissingFile() throws Exception {
        PhotoAlbumMgr.getInstance().saveImage(file("cover.png", "png bytes"), "Pictures/Game", results::add);
        assertEquals("Pictures/Game:png bytes", stored("cover.png"));
        // Display name "cover.png", taken by the image above
        PhotoAlbumMgr.getInstance().saveImage(file("cover.png.png", "other bytes"), "Pictures/Other", results::add);

        // A path to a file that was never written must give false and insert no row.
        PhotoAlbumMgr.getInstance().insertFileToMediaStore(new File(player.getCacheDir(), "gone.png").getPath(), "Pictures/Game", results::add);
        // The first save succeeds, the second fails because its display name is taken, and the
        // third fails because the file is missing.
        assertEquals("[true, false, false]", results.toString());
        assertEquals(null, stored("gone.png"));
    }

    @Test
    public void asksForStoragePermissionAndGuidesToSettingsOnDenial() {
        // Asks for WRITE_EXTERNAL_STORAGE, and the result is fed back through the activity's
        // onRequestPermissionsResult.
        PhotoAlbumMgr.getInstance().requestPermission(results::add);
        ShadowActivity.PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The guide-to-settings dialog is shown through the main looper, so it is idled before the
        // dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, results.get(0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        PhotoAlbumMgr.getInstance().requestPermission(results::add);
        request = shadowOf(player).getLastRequestedPermission();
        player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant gives true without idling the looper.
        assertEquals(true, results.get(results.size() - 1));
    }
}
