/*
 * Tests OasisUpdater's update flow. startUpdate() takes a JSON string, queues a DownloadManager
 * request and reports start. A completion broadcast for that ID reports complete or an error and,
 * with autoInstall, opens the installer. Install permission is checked before installing, and
 * activity and permission results count only under the updater's own request codes. Events records
 * listener calls as text so whole sequences can be compared.
 */
package com.lannorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OasisUpdaterTest {

    static class Events implements OasisUpdaterDownloadListener {
        final List<String> list = new ArrayList<>();
        /**
         * ID from the latest onStart; it is used to look up the request and to address the
         * completion broadcast.
         */
        long id;
        @Override public void onStart(long id) { list.add("start"); this.id = id; }
        @Override public void onComplete(long id) { list.add("complete"); }
        /**
         * Cuts an error reason down to its numeric code field: a reason containing "code":301
         * becomes "error 301". A reason without that field is kept whole.
         */
        @Override public void onError(String reason) { list.add(reason.replaceAll(".*\"code\":(\\d+).*", "error $1")); }
        @Override public void onStop(long id) { list.add("stop"); }
    }

    @Test
    public void downloadsWithDownloadManagerThenInstallsTheApk() {
        OasisPlayerActivity player = Player.open();
        // Allows installs from unknown sources, so the installer opens straight after the
        // download.
        shadowOf(player.getPackageManager()).setCanRequestPackageInstalls(true);
        OasisUpdater updater = OasisUpdater.getInstance();
        Events events = new Events();
        updater.setUpdateListener(events);
        updater.startUpdate("{\"url\":\"http://localhost/game.apk\",\"title\":\"Update\",\"filename\":\"game.apk\",\"autoInstall\":true}");

        DownloadManager dm = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(events.id);
        assertEquals("http://localhost/game.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/game.apk"));
        // Marks the download successful and sends the broadcast DownloadManager would send. idle()
        // then lets the receiver's work on the main looper run.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        player.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, events.id));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[start, complete]", events.list.toString());
        Intent install = Player.started(player, Intent.ACTION_VIEW);
        // The installer gets the DownloadManager content URI for this ID and the APK MIME type.
        assertEquals("content://downloads/all_downloads/" + events.id, install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void installFromPathAsksForUnknownSourcesThenUsesTheFileProvider() throws Exception {
        OasisPlayerActivity player = Player.open();
        File apk = new File(player.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        assertTrue(apk.createNewFile());
        // Without install permission, the updater opens the unknown-sources screen for this
        // package instead of installing.
        shadowOf(player.getPackageManager()).setCanRequestPackageInstalls(false);
        OasisUpdater updater = OasisUpdater.getInstance();
        updater.installApkFromPath(apk.getPath());
        assertEquals("package:com.lannorio.immortal", Player.started(player, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).getDataString());

        shadowOf(player.getPackageManager()).setCanRequestPackageInstalls(true);
        // With permission now granted, a result under code 20000 makes the updater install the
        // path it was given. It does so through its FileProvider URI, with read permission granted
        // to the installer.
        updater.onActivityResult(20000, Activity.RESULT_OK, null);
        Intent install = Player.started(player, Intent.ACTION_VIEW);
        assertEquals("content://com.lannorio.immortal.oasis.provider/download/game.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void errorsAndStopReachTheListenerOnlyForItsOwnRequests() {
        OasisPlayerActivity player = Player.open();
        OasisUpdater updater = OasisUpdater.getInstance();
        Events events = new Events();
        updater.setUpdateListener(events);
        updater.startUpdate("{\"title\":\"no url\"}");
        // Codes 181 and 5 are not the updater's, so no event is expected from them. The results
        // under 20000 and 20001 give error 303 and error 302.
        updater.onActivityResult(181, Activity.RESULT_CANCELED, null);
        updater.onRequestPermissionsResult(5, new String[]{"p"}, new int[]{PackageManager.PERMISSION_DENIED});
        updater.onActivityResult(20000, Activity.RESULT_CANCELED, null);
        updater.onRequestPermissionsResult(20001, new String[]{"p"}, new int[]{PackageManager.PERMISSION_DENIED});
        updater.startUpdate("{\"url\":\"http://localhost/game.apk\"}");
        updater.stopUpdate();
        // This broadcast names the stopped request, so nothing is reported after stop.
        player.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, events.id));
        shadowOf(Looper.getMainLooper()).idle();
        updater.startUpdate("{\"url\":\"http://localhost/game.apk\",\"autoInstall\":true}");
        DownloadManager dm = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        // A failed download reports error 305 and, despite autoInstall, starts no installer.
        shadowOf(shadowOf(dm).getRequest(events.id)).setStatus(DownloadManager.STATUS_FAILED);
        player.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, events.id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error 301, error 303, error 302, start, stop, start, error 305]", events.list.toString());
        assertEquals(null, Player.started(player, Intent.ACTION_VIEW));
    }
}
