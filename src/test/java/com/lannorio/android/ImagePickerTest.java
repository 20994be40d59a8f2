/*
 * Tests ImagePicker's flows against the player: a gallery pick cropped into a big and a small
 * avatar, origin picks from camera or gallery, the camera folder, one pick at a time, and
 * failures. Each flow is driven by finding the intent the picker started and feeding a result back
 * to the player. Answers land in a Picks listener as text, and files are checked under
 * FileUtil.getRootPath().
 */
package com.lannorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /**
     * Records each answer as "path,small" or "path,WxH", with the root path stripped so only file
     * names remain. A null path is added as null and prints as "null".
     */
    static class Picks implements ImagePickListener {
        final List<String> list = new ArrayList<>();
        @Override public void onPick(String path, String pathSmall) { list.add(name(path) + "," + name(pathSmall)); }
        @Override public void onPickOrigin(String path, int width, int height) { list.add(name(path) + "," + width + "x" + height); }
        private static String name(String path) { return path == null ? null : path.replace(FileUtil.getRootPath(), ""); }
    }

    /**
     * Writes an actual 40x30 PNG, creating parent folders first; these sizes are what onPickOrigin
     * is expected to report.
     */
    static File image(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void galleryPickIsCroppedIntoABigAndASmallAvatar() throws Exception {
        OasisPlayerActivity player = Player.open();
        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "com.example.crop";
        cropper.activityInfo.name = "com.example.crop.CropActivity";
        shadowOf(player.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), cropper);
        Picks picks = new Picks();
        ImagePicker.pickFromPhoto(20, 10, picks);
        Intent gallery = Player.started(player, Intent.ACTION_PICK);
        shadowOf(player).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(new File(player.getCacheDir(), "g.png")))));

        Intent crop = Player.started(player, "com.example.crop.CropActivity");
        // pickFromPhoto(20, 10) is expected to ask the cropper for an output width of 20 pixels.
        assertEquals(20, crop.getIntExtra("outputX", 0));
        // Writes the cropped file at the output URI the picker supplied, as the crop activity
        // would.
        image(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(player).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals("[avatar_big.jpg,avatar_small.jpg]", picks.list.toString());
        assertTrue(new File(FileUtil.getRootPath(), "avatar_small.jpg").exists());
        // A gallery pick must not create the camera folder.
        assertFalse(new File(FileUtil.getRootPath(), "camera").exists());

        File big = new File(FileUtil.getRootPath(), "avatar_big.jpg");
        // Replacing avatar_big.jpg with a directory makes the next save fail, which the listener
        // is expected to receive as null,null.
        assertTrue(big.delete() && big.mkdir());
        ImagePicker.pickFromPhoto(20, 10, picks);
        shadowOf(player).receiveResult(Player.started(player, Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(player.getCacheDir(), "g.png"))));
        shadowOf(player).receiveResult(Player.started(player, "com.example.crop.CropActivity"), Activity.RESULT_OK, null);
        assertEquals("avatar_big.jpg not writable", "[avatar_big.jpg,avatar_small.jpg, null,null]", picks.list.toString());
    }

    @Test
    public void originPicksAnswerTheOriginCallback() throws Exception {
        OasisPlayerActivity player = Player.open();
        Picks picks = new Picks();
        ImagePicker.pickFromCameraOrigin(picks);
        Intent camera = Player.started(player, MediaStore.ACTION_IMAGE_CAPTURE);
        image(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(player).receiveResult(camera, Activity.RESULT_OK, null);
        ImagePicker.pickFromCameraOrigin(picks);
        shadowOf(player).receiveResult(Player.started(player, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        ImagePicker.pickFromPhotoOrigin(picks);
        shadowOf(player).receiveResult(Player.started(player, Intent.ACTION_PICK), Activity.RESULT_CANCELED, null);
        // The OK camera result reports the saved avatar_origin.jpg with the image's 40x30 size.
        // Both cancels report null with size 0x0.
        assertEquals("[avatar_origin.jpg,40x30, null,0x0, null,0x0]", picks.list.toString());
    }

    @Test
    public void cameraPickMakesItsFolderBlocksOtherPicksAndACancelEndsIt() {
        OasisPlayerActivity player = Player.open();
        Picks picks = new Picks();
        ImagePicker.pickFromCamera(20, 10, picks);
        Intent camera = Player.started(player, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera folder must exist as soon as the camera intent is started, before any result
        // comes back.
        assertTrue(new File(FileUtil.getRootPath(), "camera").isDirectory());
        Picks second = new Picks();
        // A second pick made while the camera pick is pending is answered at once with the origin
        // failure form, null,0x0.
        ImagePicker.pickFromPhotoOrigin(second);
        shadowOf(player).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("[null,0x0]", second.list.toString());
        // The cancel ends the first pick with its own failure form, null,null.
        assertEquals("[null,null]", picks.list.toString());
    }

    @Test
    public void failuresReachTheCallersListener() {
        OasisPlayerActivity player = Player.open();
        Picks picks = new Picks();
        ImagePicker.pickFromPhoto(20, 10, picks);
        // No cropper is registered in this test, so after the gallery result the listener gets
        // null,null.
        shadowOf(player).receiveResult(Player.started(player, Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///none.png")));
        assertEquals("no crop activity", "[null,null]", picks.list.toString());

        // With no current activity each pick fails straight away in its own listener form:
        // null,null for the cropped pick and null,0x0 for the two origin picks.
        ReflectionHelpers.setStaticField(ActivityManager.class, "currentActivity", null);
        ImagePicker.pickFromCamera(20, 10, picks);
        ImagePicker.pickFromCameraOrigin(picks);
        ImagePicker.pickFromPhotoOrigin(picks);
        assertEquals("[null,null, null,null, null,0x0, null,0x0]", picks.list.toString());
    }
}
