/*
 * Robolectric tests that drive the Hades downloader agent against a local DownloadTestServer and
 * check both its callbacks and the bytes it writes to disk. Each test serves files with
 * server.put, starts a download from the JSON built by params(), and blocks in await until a named
 * event shows up in the shared Events recorder. The assertions then read that event's JSON payload
 * and the file under the app's "dl" folder. setUp creates a fresh server and takes the agent for
 * the Hades type, and tearDown stops every task before closing the server.
 */
package com.lannorio.download;

import static com.lannorio.download.DownloadTestServer.await;
import static com.lannorio.download.DownloadTestServer.initGSdk;
import static com.lannorio.download.DownloadTestServer.md5;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannorio.download.DownloadTestServer.Events;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.downloader.ESupportDownloaderType;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class RocketHadesDownloaderAgentTest {
    /**
     * A new server for each test, so served files and recorded Range headers never carry over from
     * one test to the next.
     */
    private DownloadTestServer server;
    private DownloaderAgent agent;
    private File dir;
    /**
     * Collects each callback as a string that starts with the event name, such as "complete true",
     * followed by its payload, which has() and json() look up by prefix.
     */
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        server = new DownloadTestServer();
        // The agent is chosen by the ordinal of the Hades type, and the first test checks that
        // this gives a RocketHadesDownloaderAgent.
        agent = DownloaderAgent.getInstance(ESupportDownloaderType.Hades.ordinal());
        dir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    @After
    public void tearDown() {
        // Stopping the agent before closing the server keeps tasks still in flight from failing
        // against a closed server after the test has ended.
        agent.stopAll(true);
        server.close();
    }

    private String params(String name, String extra) throws Exception {
        // The url and path are put after extra is parsed, so they replace any keys of the same
        // name; params("a.bin", "{}") gives the served URL of a.bin and the path
        // <filesDir>/dl/a.bin.
        JSONObject json = new JSONObject(extra).put("url", server.url(name)).put("path", new File(dir, "dl/" + name).getPath());
        return json.toString();
    }

    /**
     * Sets a connected active network of the given type through the ConnectivityManager shadow,
     * which lets the onlyWifi test switch between mobile and Wi-Fi.
     */
    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void initThenDownloadAFileWithProgressAndCompletion() throws Exception {
        assertEquals(RocketHadesDownloaderAgent.class, agent.getClass());
        initGSdk();
        // A well-formed config gives 0 and an "init true" event with code 0, while the malformed
        // "{" gives -1 and "init false".
        assertEquals(0L, agent.init("{\"dependConfig\":{\"appId\":\"1\"}}", events));
        assertEquals(0, events.json("init true").getInt("code"));
        assertEquals(-1L, agent.init("{", events));
        assertTrue(events.has("init false"));

        byte[] data = server.put("a.bin", 50000);
        // The md5 of the served bytes goes into the config, so a completed download also proves
        // that the check passed.
        int taskId = agent.startDownload(params("a.bin", "{\"md5\":\"" + md5(data) + "\"}"), events);
        await(() -> events.has("complete"));
        assertEquals(server.url("a.bin"), events.last("start"));
        JSONObject progress = events.json("progress");
        assertEquals(taskId, progress.getInt("taskId"));
        assertEquals(1.0, progress.getDouble("percent"), 0);
        assertEquals(50000, progress.getLong("totalBytes"));
        JSONObject done = events.json("complete true");
        // A finished download reports status 6 and code 0; the failure test shows status 3 for a
        // failed one.
        assertEquals(6, done.getInt("status"));
        assertEquals(0, done.getInt("code"));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "dl/a.bin").toPath()));
        // -999998 comes back at once for a config with no "path" key, as the batch case that
        // renames "path" to "p" shows too.
        assertEquals(-999998, agent.startDownload("{\"url\":\"x\"}", events));
    }

    @Test
    public void batchDownloadsEveryFileAndCountsThem() throws Exception {
        byte[] a = server.put("a.bin", 20000);
        byte[] b = server.put("b.bin", 30000);
        JSONArray configs = new JSONArray().put(new JSONObject(params("a.bin", "{}"))).put(new JSONObject(params("b.bin", "{}")));
        // allFileSize is 20000 + 30000 = 50000 and filesCount is 2, which match the counts the
        // multiProgress payload reports below.
        String batch = new JSONObject().put("allFileSize", 50000).put("filesCount", 2).put("downloadConfigs", configs).toString();
        int taskId = agent.startBatchDownload(batch, false, events);
        await(() -> events.has("multiComplete"));
        assertEquals(taskId, events.json("multiStart").getInt("taskId"));
        JSONObject progress = events.json("multiProgress");
        assertEquals(2, progress.getInt("downloadedFilesCount"));
        assertEquals(2, progress.getInt("totalFilesCount"));
        assertEquals(50000, progress.getLong("downloadedBytes"));
        assertEquals(0, events.json("multiComplete true").getInt("code"));
        assertArrayEquals(a, Files.readAllBytes(new File(dir, "dl/a.bin").toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(dir, "dl/b.bin").toPath()));
        assertEquals(-999998, agent.startBatchDownload(batch.replace("\"path\"", "\"p\""), false, events));
    }

    @Test
    public void failuresReportTheirCodeAndLeaveNoFile() throws Exception {
        // Nothing is served under this name, so the server's 404 comes back as the code, with
        // status 3.
        agent.startDownload(params("missing.bin", "{}"), events);
        await(() -> events.has("complete"));
        JSONObject missing = events.json("complete false");
        assertEquals(404, missing.getInt("code"));
        assertEquals(3, missing.getInt("status"));

        server.put("bad.bin", 1000);
        // An md5 that does not match the 1000 served bytes makes the agent report code -2 and
        // delete the file.
        agent.startDownload(params("bad.bin", "{\"md5\":\"00000000000000000000000000000000\"}"), events);
        // The missing.bin complete event is already recorded, so the wait goes on until the latest
        // complete event names bad.bin.
        await(() -> events.all.size() > 0 && events.last("complete").contains("bad.bin"));
        assertEquals(-2, events.json("complete false").getInt("code"));
        assertFalse(new File(dir, "dl/bad.bin").exists());
    }

    @Test
    public void pauseAndResumeGoOnFromTheBytesOnDiskUnderTheSpeedLimit() throws Exception {
        byte[] data = server.put("slow.bin", 60000);
        // Bytes land in a ".part" file while the download runs, so the amount kept at pause time
        // is read from it.
        File part = new File(dir, "dl/slow.bin.part");
        String url = server.url("slow.bin");
        // At 40000 bytes per second, the 60000 bytes take more than a second, which the
        // elapsed-time check after completion relies on.
        agent.setMaxDownloadSpeed(40000);
        long began = System.currentTimeMillis();
        int taskId = agent.startDownload(params("slow.bin", "{}"), events);
        await(() -> events.has("progress"));
        agent.pauseDownload(url);
        await(() -> events.has("pause"));
        long kept = part.length();
        assertTrue(kept > 0 && kept < data.length);
        agent.resumeDownload(url);
        await(() -> events.has("complete"));
        assertTrue(System.currentTimeMillis() - began >= 1000);
        assertTrue(events.has("complete true"));
        // The resume must ask only for the rest, e.g. "bytes=20000-" if 20000 bytes were kept at
        // pause.
        assertTrue(server.ranges.contains("bytes=" + kept + "-"));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "dl/slow.bin").toPath()));

        // pause and resume by task id
        events.all.clear();
        // Clearing the events and deleting the finished file make the second round download afresh
        // and see only its own events.
        new File(dir, "dl/slow.bin").delete();
        taskId = agent.startDownload(params("slow.bin", "{}"), events);
        await(() -> events.has("progress"));
        agent.pauseDownload(taskId);
        await(() -> events.has("pause"));
        agent.resumeDownload(taskId);
        await(() -> events.has("complete"));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "dl/slow.bin").toPath()));
    }

    @Test
    public void stopByUrlAndStopAllEndTheDownloadsAndRemoveTheirFiles() throws Exception {
        server.put("a.bin", 60000);
        server.put("b.bin", 60000);
        // At 20000 bytes per second, each 60000-byte file takes about three seconds, so the stop
        // lands mid-download.
        agent.setMaxDownloadSpeed(20000);
        agent.startDownload(params("a.bin", "{}"), events);
        await(() -> events.has("progress"));
        agent.stopDownload(server.url("a.bin"));
        await(() -> events.has("stop true"));
        assertEquals(server.url("a.bin"), events.last("stop true"));
        // Stopping by URL deletes the partial file as well as ending the task.
        assertFalse(new File(dir, "dl/a.bin.part").exists());

        JSONArray configs = new JSONArray().put(new JSONObject(params("b.bin", "{}")));
        agent.startBatchDownload(new JSONObject().put("allFileSize", 1).put("filesCount", 1).put("downloadConfigs", configs).toString(), false, events);
        await(() -> events.has("multiProgress"));
        agent.stopAll(true);
        await(() -> events.has("multiStop"));
        // totalFilesCount comes from filesCount, not from allFileSize.
        assertEquals(1, events.json("multiStop").getInt("totalFilesCount"));
        assertFalse(new File(dir, "dl/b.bin.part").exists());
    }

    @Test
    public void onlyWifiWaitsOffWifiUntilAllowed() throws Exception {
        initGSdk();
        byte[] data = server.put("w.bin", 10000);
        network(ConnectivityManager.TYPE_MOBILE);
        agent.startDownload(params("w.bin", "{\"onlyWifi\":true}"), events);
        // On a mobile network an onlyWifi download pauses instead of starting; it finishes only
        // after the network is Wi-Fi and resume is called.
        await(() -> events.has("pause"));
        network(ConnectivityManager.TYPE_WIFI);
        agent.resumeDownload(server.url("w.bin"));
        await(() -> events.has("complete"));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "dl/w.bin").toPath()));
    }
}
