/*
 * Robolectric tests for the TGRP batch agent, which takes a resource list from the server and
 * downloads named resources into <rootPath>/tgrp. setUp clears the agent with unInit and registers
 * three resources: maps/a.bin (20000 bytes), maps/b.bin (30000 bytes) and ui/c.bin (10000 bytes).
 * init() has to run before any batch, because it publishes list.json and waits for the init
 * outcome. batch() starts a batch, waits for multiComplete and returns the multiProgress payload.
 * The tests cover batch types 1 (paths), 0 (all), 2 (directory) and 3 (label), along with the list
 * queries, pause/resume, priority and failures.
 */
package com.lannorio.download;

import static com.lannorio.download.DownloadTestServer.await;
import static com.lannorio.download.DownloadTestServer.initGSdk;
import static com.lannorio.download.DownloadTestServer.md5;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannorio.download.DownloadTestServer.Events;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.downloader.ESupportDownloaderType;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RocketTGRPBatchDownloaderAgentTest {
    /**
     * A fresh root folder for each test, so no resource from an earlier test is already on disk.
     */
    @Rule
    public TemporaryFolder root = new TemporaryFolder();
    private DownloadTestServer server;
    private DownloaderAgent agent;
    private final Events events = new Events();
    /**
     * Entries build up here and are only published when init() runs, so a test can still change
     * one, such as an md5, before init.
     */
    private final JSONArray list = new JSONArray();

    @Before
    public void setUp() throws Exception {
        server = new DownloadTestServer();
        agent = DownloaderAgent.getInstance(ESupportDownloaderType.TGRP.ordinal());
        // Starting from an uninitialised agent before initGSdk and the new list.
        agent.unInit("");
        initGSdk();
        res("maps/a.bin", 20000, "map");
        res("maps/b.bin", 30000, "map");
        res("ui/c.bin", 10000, "ui");
    }

    @After
    public void tearDown() {
        agent.unInit("");
        server.close();
    }

    private byte[] res(String path, int size, String label) throws Exception {
        // The bytes are served under "res/" but listed by their relative path, together with their
        // md5, size and label.
        byte[] data = server.put("res/" + path, size);
        list.put(new JSONObject().put("path", path).put("md5", md5(data)).put("size", size).put("label", label));
        return data;
    }

    private long init() throws Exception {
        // list.json is rewritten from the current list at every init, so earlier edits to the list
        // take effect.
        server.files.put("res/list.json", new JSONObject().put("resources", list).toString().getBytes("UTF-8"));
        long id = agent.init(new JSONObject().put("url", server.url("res/list.json")).put("rootPath", root.getRoot().getPath()).toString(), events);
        // Waits for either outcome, so the returned id is also available when init fails.
        await(() -> events.has("init true") || events.has("init false"));
        return id;
    }

    private File file(String path) {
        return new File(root.getRoot(), "tgrp/" + path);
    }

    private JSONObject batch(String params) throws Exception {
        // Clearing first lets has() and json() see only this batch's events.
        events.all.clear();
        int taskId = agent.startBatchDownload(params, false, events);
        // An accepted batch gets a positive task id; rejected ones get negative codes such as
        // -999996.
        assertTrue(taskId > 0);
        await(() -> events.has("multiComplete"));
        assertEquals(taskId, events.json("multiStart").getInt("taskId"));
        return events.json("multiProgress");
    }

    @Test
    public void initListsTheResourcesAndABatchDownloadsThem() throws Exception {
        assertEquals(RocketTGRPBatchDownloaderAgent.class, agent.getClass());
        assertTrue(init() > 0);
        assertEquals(3, events.json("init true").getJSONArray("addResPathList").length());

        JSONObject progress = batch("{\"type\":1,\"paths\":[\"maps/a.bin\",\"ui/c.bin\"]}");
        assertEquals(2, progress.getInt("downloadedFilesCount"));
        // curBytes is 20000 for a.bin plus 10000 for c.bin, which gives 30000.
        assertEquals(30000, progress.getLong("curBytes"));
        assertEquals(0, events.json("multiComplete true").getInt("code"));
        assertArrayEquals(server.files.get("res/maps/a.bin"), Files.readAllBytes(file("maps/a.bin").toPath()));

        assertEquals(3, agent.getResCount());
        assertEquals(3, new JSONArray(agent.getResPathList()).length());
        // org.json escapes "/" as "\/" in toString, hence the expected text.
        assertEquals("[\"maps\\/b.bin\"]", agent.getNotDownloadedResPathList());
        assertEquals(2, new JSONArray(agent.getDownloadedResPathList()).length());
        assertEquals("[\"ui\\/c.bin\"]", agent.getResPathListByLabel("ui"));
        assertTrue(agent.checkIfResFileDownloaded("maps/a.bin"));
        assertTrue(agent.checkIfResFileCorrect("maps/a.bin"));
        assertFalse(agent.checkIfResFileDownloaded("maps/b.bin"));
        JSONObject info = new JSONObject(agent.getResInfo("maps/a.bin"));
        assertEquals(file("maps/a.bin").getPath(), info.getString("absPath"));
        assertEquals(20000, info.getLong("dataLength"));
        assertEquals(3, new JSONObject(agent.getResInfoList()).length());
        JSONObject checked = new JSONObject(agent.checkPathList("[\"maps/a.bin\",\"nope\"]"));
        assertEquals("[\"nope\"]", checked.getJSONArray("nonexistentPaths").toString());
        // Zeroing the file keeps its length of 20000 but changes its md5, so the file still exists
        // but is no longer correct.
        Files.write(file("maps/a.bin").toPath(), new byte[20000]);
        assertFalse(agent.checkIfResFileCorrect("maps/a.bin"));
        // deleteRes takes the absolute path, and afterwards the resource counts as not downloaded.
        assertTrue(agent.deleteRes(file("maps/a.bin").getPath()));
        assertFalse(agent.checkIfResFileDownloaded("maps/a.bin"));
    }

    @Test
    public void everyBatchTypeCountsItsFilesFromThoseAlreadyOnDisk() throws Exception {
        init();
        batch("{\"type\":1,\"paths\":[\"maps/a.bin\"]}");
        // With a.bin already on disk, type 0 still counts all three files as downloaded out of
        // three.
        JSONObject all = batch("{\"type\":0}");
        assertEquals(3, all.getInt("downloadedFilesCount"));
        assertEquals(3, all.getInt("totalFilesCount"));
        assertTrue(file("ui/c.bin").exists());
        file("maps/b.bin").delete();
        // After b.bin is deleted, the directory batch counts both maps files: a.bin from disk and
        // b.bin downloaded again.
        JSONObject dir = batch("{\"type\":2,\"directory\":\"maps\"}");
        assertEquals(2, dir.getInt("downloadedFilesCount"));
        assertEquals(2, dir.getInt("totalFilesCount"));
        file("ui/c.bin").delete();
        JSONObject label = batch("{\"type\":3,\"label\":\"ui\"}");
        assertEquals(1, label.getInt("totalFilesCount"));
        assertTrue(file("ui/c.bin").exists());
        // A path that is not in the list is rejected with -999996.
        assertEquals(-999996, agent.startBatchDownload("{\"type\":1,\"paths\":[\"nope\"]}", false, events));
    }

    @Test
    public void aPausedBatchResumesFromTheBytesOnDisk() throws Exception {
        init();
        // At 30000 bytes per second, the 50000 bytes of maps/ take well over a second, which
        // leaves time to pause while the batch is running.
        agent.setMaxDownloadSpeed(30000);
        int taskId = agent.startBatchDownload("{\"type\":2,\"directory\":\"maps\",\"isSequential\":true}", false, events);
        await(() -> events.has("multiProgress"));
        agent.pauseDownload(taskId);
        await(() -> events.has("multiPause"));
        // A paused batch brings the global speed down to 0.
        assertEquals(0, agent.getGlobalDownloaderSpeed());
        agent.resumeDownload(taskId);
        await(() -> events.has("multiComplete"));
        assertTrue(events.has("multiResume"));
        assertTrue(events.has("multiComplete true"));
        // A recorded Range header shows that the resume continued from the bytes on disk.
        assertTrue(server.ranges.size() > 0);
        assertArrayEquals(server.files.get("res/maps/b.bin"), Files.readAllBytes(file("maps/b.bin").toPath()));
    }

    @Test
    public void withOneWorkerTheHigherPriorityBatchGoesFirst() throws Exception {
        init();
        // With one worker, batches run one at a time, so their order of completion shows the
        // scheduling.
        agent.setWorkerCount(1);
        assertEquals(1, agent.getWorkerCount());
        agent.setMaxDownloadSpeed(200000);
        int low = agent.startBatchDownload("{\"type\":2,\"directory\":\"maps\",\"priority\":5}", false, events);
        // Priority 0 is started second but completes before priority 5, so a lower number goes
        // first.
        int high = agent.startBatchDownload("{\"type\":3,\"label\":\"ui\",\"priority\":0}", false, events);
        await(() -> events.all.stream().filter(e -> e.startsWith("multiComplete")).count() == 2);
        String order = "";
        for (String event : events.all) {
            // substring(19) drops the "multiComplete true " prefix (18 characters plus a space) to
            // leave the JSON payload.
            if (event.startsWith("multiComplete true")) order += new JSONObject(event.substring(19)).getInt("taskId") + ",";
        }
        assertEquals(high + "," + low + ",", order);
    }

    @Test
    public void failuresReachTheListeners() throws Exception {
        // Without list.json on the server, init fails with the 404 code.
        server.files.remove("res/list.json");
        agent.init(new JSONObject().put("url", server.url("res/list.json")).toString(), events);
        await(() -> events.has("init false"));
        assertEquals(404, events.json("init false").getInt("code"));

        events.all.clear();
        // With a wrong md5 for maps/a.bin, the batch fails with -2 and, because the flag is set,
        // lists the path as unfinished.
        list.getJSONObject(0).put("md5", "00000000000000000000000000000000");
        init();
        agent.startBatchDownload("{\"type\":1,\"paths\":[\"maps/a.bin\"],\"needReturnUnfinishedResPathListOnCompleteCallback\":true}", false, events);
        await(() -> events.has("multiComplete"));
        JSONObject failed = events.json("multiComplete false");
        assertEquals(-2, failed.getInt("code"));
        assertEquals("[\"maps\\/a.bin\"]", failed.getJSONArray("unfinishedResPathList").toString());
    }
}
