// Stand-in for the Hades TGRP resource downloader: a resource list fetched over HTTP, its files downloaded in batches.
package com.bytedance.hades.tgrp.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.hades.downloader.api.Downloader;
import com.bytedance.hades.downloader.api.data.DownloadConfig;
import com.bytedance.hades.downloader.api.data.DownloadInfo;
import com.bytedance.hades.downloader.api.listener.IDownloadListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The resource list at the init url is JSON: {"resources":[{"path":"dir/a.bin","md5":"..","size":3,"label":"x"}]};
 * each file is fetched from its path resolved against that url (or a backup host) into folder/path, with
 * the Hades stand-in. The list is kept in the folder, and the next init reports what changed against it
 * (or against appBaseResJson, the list shipped with the app, the first time). Diff patches and
 * incremental packs need the vendor's server and are not applied. Everything but the list fetch runs on
 * the main thread, and callbacks are posted there.
 */
public class TGRPDownloader {
    private static final String LIST_FILE = ".tgrp_resources.json";
    private static int lastBatchId;

    private final Context context;
    private final String name;
    private final File folder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, ResInfo> resources = new LinkedHashMap<>();
    private final Map<Integer, Batch> batches = new HashMap<>();
    private final Map<Integer, Item> running = new HashMap<>();
    private InitConfig config;
    private TGRPInitListener initListener;
    private int maxParallelCount = 5;
    private boolean onlyWifi;
    private int retryTime;
    private long throttleNetSpeed;

    TGRPDownloader(Context context, String name, File folder) {
        this.context = context;
        this.name = name;
        this.folder = folder;
    }

    public static class InitConfig {
        String url;
        String[] backUpHosts = new String[0];
        String[] diffPatchUrls = new String[0];
        String[] incrementalPackUrls = new String[0];
        JSONObject appBaseResJson;

        public static class Builder {
            private final InitConfig config = new InitConfig();

            public Builder(String url) {
                config.url = url;
            }

            /** Hosts ("host" or "host:port") tried in turn when a file cannot be had from the list's host. */
            public Builder backUpHosts(String[] hosts) { config.backUpHosts = hosts; return this; }
            public Builder diffPatchUrls(String[] urls) { config.diffPatchUrls = urls; return this; }
            public Builder incrementalPackUrls(String[] urls) { config.incrementalPackUrls = urls; return this; }
            public Builder appBaseResJson(JSONObject json) { config.appBaseResJson = json; return this; }

            public InitConfig build() {
                return config;
            }
        }
    }

    public void registerInitListener(TGRPInitListener listener) {
        initListener = listener;
    }

    public void unregisterInitListener() {
        initListener = null;
    }

    /** Nothing registers a global listener with this stand-in. */
    public void unregisterGlobalDownloadListener() {
    }

    /** Fetches the resource list on a worker thread and reports to the init listener. */
    public void init(InitConfig initConfig) {
        config = initConfig;
        new Thread(() -> {
            int code = -1;
            String error;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(initConfig.url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try {
                    code = connection.getResponseCode();
                    if (code >= 300) throw new IOException("HTTP " + code + " for " + initConfig.url);
                    String text = read(connection.getInputStream());
                    Map<String, ResInfo> list = parse(new JSONObject(text));
                    File kept = new File(folder, LIST_FILE);
                    Map<String, ResInfo> before = kept.exists() ? parse(new JSONObject(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8)))
                            : initConfig.appBaseResJson != null ? parse(initConfig.appBaseResJson) : new HashMap<>();
                    folder.mkdirs();
                    try (OutputStream out = new FileOutputStream(kept)) {
                        out.write(text.getBytes(StandardCharsets.UTF_8));
                    }
                    main.post(() -> loaded(list, before));
                    return;
                } finally {
                    connection.disconnect();
                }
            } catch (IOException | JSONException e) {
                error = e.toString();
            }
            int failCode = code >= 300 ? code : -1;
            main.post(() -> {
                if (initListener != null) initListener.onInitFail(failCode, error);
            });
        }, "tgrp-init-" + name).start();
    }

    private void loaded(Map<String, ResInfo> list, Map<String, ResInfo> before) {
        List<ResInfo> added = new ArrayList<>();
        List<ResInfo> modified = new ArrayList<>();
        for (ResInfo res : list.values()) {
            ResInfo old = before.get(res.getResPath());
            if (old == null) added.add(res);
            else if (!old.getMd5().equalsIgnoreCase(res.getMd5())) modified.add(res);
        }
        List<ResInfo> deleted = new ArrayList<>(before.values());
        deleted.removeIf(res -> list.containsKey(res.getResPath()));
        resources.clear();
        resources.putAll(list);
        if (initListener != null) initListener.onInitSuccess(array(added), array(deleted), array(modified));
    }

    private Map<String, ResInfo> parse(JSONObject json) throws JSONException {
        Map<String, ResInfo> list = new LinkedHashMap<>();
        JSONArray array = json.optJSONArray("resources");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject res = array.getJSONObject(i);
            String path = res.getString("path");
            list.put(path, new ResInfo(new File(folder, path).getPath(), path, res.optString("md5"),
                    res.optLong("size"), res.optString("label")));
        }
        return list;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static ResInfo[] array(List<ResInfo> list) {
        return list.toArray(new ResInfo[0]);
    }

    // ---- resource queries, answered from the list and the files on disk ----

    /** By resource path or absolute path; null when the list has no such resource. */
    public ResInfo getResInfo(String path) {
        ResInfo res = resources.get(path);
        if (res != null) return res;
        for (ResInfo info : resources.values()) {
            if (info.getAbsPath().equals(path)) return info;
        }
        return null;
    }

    public long getResCount() {
        return resources.size();
    }

    public boolean isResFileDownloaded(String path) {
        ResInfo res = getResInfo(path);
        File file = res == null ? null : new File(res.getAbsPath());
        return file != null && file.isFile() && (res.getDataLength() <= 0 || file.length() == res.getDataLength());
    }

    public boolean isResFileCorrect(String path) {
        ResInfo res = getResInfo(path);
        return isResFileDownloaded(path) && (res.getMd5().isEmpty()
                || res.getMd5().equalsIgnoreCase(Downloader.md5(new File(res.getAbsPath()))));
    }

    public boolean deleteRes(String path) {
        ResInfo res = getResInfo(path);
        return res != null && new File(res.getAbsPath()).delete();
    }

    public ResInfo[] getResInfoList() {
        return array(new ArrayList<>(resources.values()));
    }

    public ResInfo[] getResInfoListByLabel(String label) {
        List<ResInfo> list = new ArrayList<>();
        for (ResInfo res : resources.values()) {
            if (res.label.equals(label)) list.add(res);
        }
        return array(list);
    }

    public ResInfo[] getDownloadedResInfoList() {
        return downloaded(true);
    }

    public ResInfo[] getNotDownloadedResInfoList() {
        return downloaded(false);
    }

    private ResInfo[] downloaded(boolean wanted) {
        List<ResInfo> list = new ArrayList<>();
        for (ResInfo res : resources.values()) {
            if (isResFileDownloaded(res.getResPath()) == wanted) list.add(res);
        }
        return array(list);
    }

    // ---- settings ----

    /** How many files download at once, over all batches. */
    public void setMaxParallelCount(int count) {
        maxParallelCount = Math.max(1, count);
        pump();
    }

    /** true pauses running batches while the device is not on Wi-Fi, and keeps new ones from starting. */
    public void setOnlyWifi(boolean wifiOnly) {
        onlyWifi = wifiOnly;
        if (wifiOnly && !Downloader.isOnWifi(context)) pauseDownload();
    }

    public void setRetryTime(int times) {
        retryTime = times;
    }

    /** Bytes per second over all files, 0 for no limit. */
    public void setThrottleNetSpeed(long speed) {
        throttleNetSpeed = speed;
        applyThrottle();
    }

    private void applyThrottle() {
        for (int taskId : running.keySet()) {
            Downloader.getInstance().setThrottleNetSpeed(taskId,
                    (int) Math.min(Integer.MAX_VALUE, throttleNetSpeed / running.size()));
        }
    }

    // ---- batches ----

    private static class Batch {
        final int id;
        final List<ResInfo> files;
        final boolean sequential;
        int priority;
        int policy;
        TGRPBatchDownloadListener listener;
        boolean active;
        boolean pausing;
        final List<ResInfo> queue = new ArrayList<>();
        final List<ResInfo> succeeded = new ArrayList<>();
        final List<ResInfo> failed = new ArrayList<>();
        final List<ResInfo> fresh = new ArrayList<>();
        /** Hades tasks of paused files, started again on resume so they go on from their bytes. */
        final Map<ResInfo, Integer> paused = new HashMap<>();
        int runningCount;
        int code;
        String message = "";

        Batch(int id, List<ResInfo> files, boolean sequential) {
            this.id = id;
            this.files = files;
            this.sequential = sequential;
        }
    }

    private static class Item {
        final Batch batch;
        final ResInfo res;
        long curBytes;
        double speed;

        Item(Batch batch, ResInfo res) {
            this.batch = batch;
            this.res = res;
        }
    }

    private int createBatch(List<ResInfo> files, boolean isSequential) {
        Batch batch = new Batch(++lastBatchId, files, isSequential);
        batches.put(batch.id, batch);
        return batch.id;
    }

    public int createBatchByAllRes(boolean isSequential) {
        return createBatch(new ArrayList<>(resources.values()), isSequential);
    }

    public int createBatchByResList(ResInfo[] resInfos, boolean isSequential) {
        return createBatch(new ArrayList<>(Arrays.asList(resInfos)), isSequential);
    }

    /** Every resource whose path lies under the directory. */
    public int createBatchByDirectory(String directory, boolean isSequential) {
        String prefix = directory.endsWith("/") ? directory : directory + "/";
        List<ResInfo> files = new ArrayList<>();
        for (ResInfo res : resources.values()) {
            if (res.getResPath().startsWith(prefix)) files.add(res);
        }
        return createBatch(files, isSequential);
    }

    public int createBatchByLabel(String label, boolean isSequential) {
        return createBatch(new ArrayList<>(Arrays.asList(getResInfoListByLabel(label))), isSequential);
    }

    /** A higher priority is served first when more files wait than may run at once. */
    public void setPriority(int batchId, int priority, int policy) {
        Batch batch = batches.get(batchId);
        if (batch == null) return;
        batch.priority = priority;
        batch.policy = policy;
    }

    public void registerBatchListener(int batchId, TGRPBatchDownloadListener listener) {
        Batch batch = batches.get(batchId);
        if (batch != null) batch.listener = listener;
    }

    public void unregisterBatchListener(int batchId) {
        registerBatchListener(batchId, null);
    }

    /** Starts or resumes a batch: files already on disk and correct count as done. */
    public void startDownload(int batchId) {
        Batch batch = batches.get(batchId);
        if (batch == null || batch.active) return;
        batch.active = true;
        batch.succeeded.clear();
        batch.failed.clear();
        batch.queue.clear();
        batch.code = 0;
        batch.message = "";
        long total = 0;
        long done = 0;
        for (ResInfo res : batch.files) {
            total += res.getDataLength();
            if (isResFileCorrect(res.getResPath())) {
                batch.succeeded.add(res);
                done += res.getDataLength();
            } else {
                batch.queue.add(res);
            }
        }
        ResInfo[] success = array(batch.succeeded);
        ResInfo[] rest = array(batch.queue);
        long totalSize = total;
        long downloadSize = done;
        notify(batch, listener -> listener.onBatchStart(batchId, totalSize, downloadSize, success, rest));
        if (onlyWifi && !Downloader.isOnWifi(context)) {
            batch.pausing = true;
        }
        pump();
    }

    public void pauseDownload(int batchId) {
        Batch batch = batches.get(batchId);
        if (batch == null || !batch.active) return;
        batch.pausing = true;
        for (Map.Entry<Integer, Item> entry : running.entrySet()) {
            if (entry.getValue().batch == batch) Downloader.getInstance().pause(entry.getKey());
        }
        pump();
    }

    public void pauseDownload() {
        for (int batchId : new ArrayList<>(batches.keySet())) {
            pauseDownload(batchId);
        }
    }

    /** Stops every file and forgets the batches, keeping the files already downloaded. */
    void release() {
        List<Integer> tasks = new ArrayList<>(running.keySet());
        for (Batch batch : batches.values()) {
            tasks.addAll(batch.paused.values());
        }
        for (int taskId : tasks) {
            Downloader.getInstance().unRegisterDownloadListener(taskId);
            Downloader.getInstance().cancel(taskId, false);
        }
        running.clear();
        batches.clear();
        initListener = null;
    }

    /** Starts waiting files while slots are free, and ends batches that have nothing left. */
    private void pump() {
        for (Batch batch : new ArrayList<>(batches.values())) {
            if (batch.active && batch.runningCount == 0 && (batch.pausing || batch.queue.isEmpty())) {
                end(batch);
            }
        }
        while (running.size() < maxParallelCount) {
            Batch next = null;
            for (Batch batch : batches.values()) {
                if (batch.active && !batch.pausing && !batch.queue.isEmpty() && !(batch.sequential && batch.runningCount > 0)
                        && (next == null || batch.priority > next.priority || (batch.priority == next.priority && batch.id < next.id))) {
                    next = batch;
                }
            }
            if (next == null) break;
            start(next, next.queue.remove(0));
        }
        applyThrottle();
    }

    /** The file's share of the speed limit is set before it starts, so the limit holds from its first byte. */
    private void start(Batch batch, ResInfo res) {
        Item item = new Item(batch, res);
        batch.runningCount++;
        Integer pausedTask = batch.paused.remove(res);
        if (pausedTask != null) {
            running.put(pausedTask, item);
            Downloader.getInstance().registerDownloadListener(pausedTask, new FileListener(pausedTask, item));
            applyThrottle();
            Downloader.getInstance().start(pausedTask);
            return;
        }
        File file = new File(res.getAbsPath());
        String url = resolve(config.url, res.getResPath(), null);
        ArrayList<String> backups = new ArrayList<>();
        for (String host : config.backUpHosts) {
            backups.add(resolve(config.url, res.getResPath(), host));
        }
        DownloadConfig.Builder builder = new DownloadConfig.Builder(url).setSavePath(file.getParent())
                .setFileName(file.getName()).setMd5(res.getMd5()).setOverWrite(true).setRetryCount(retryTime)
                .setBackupHosts(backups).setBackupHostRetryCount(retryTime).setExpectFileLength(res.getDataLength());
        int taskId = Downloader.getInstance().create(builder.build());
        running.put(taskId, item);
        Downloader.getInstance().registerDownloadListener(taskId, new FileListener(taskId, item));
        applyThrottle();
        Downloader.getInstance().start(taskId);
    }

    private static String resolve(String listUrl, String path, String host) {
        try {
            URL url = new URL(new URL(listUrl), path);
            return host == null ? url.toString() : new URL(url.getProtocol() + "://" + host + url.getFile()).toString();
        } catch (IOException e) {
            return path;
        }
    }

    private void end(Batch batch) {
        batch.active = false;
        int code = batch.pausing ? 1 : batch.failed.isEmpty() ? 0 : batch.code;
        String message = code == 1 ? "paused" : batch.message;
        batch.pausing = false;
        List<ResInfo> unfinished = new ArrayList<>(batch.files);
        unfinished.removeAll(batch.succeeded);
        ResInfo[] success = array(batch.succeeded);
        ResInfo[] rest = array(unfinished);
        notify(batch, listener -> listener.onBatchEnd(batch.id, success, rest, code, message));
    }

    private void progress(Batch batch) {
        long total = 0;
        long done = 0;
        double speed = 0;
        for (ResInfo res : batch.files) {
            total += res.getDataLength();
        }
        for (ResInfo res : batch.succeeded) {
            done += res.getDataLength();
        }
        for (Item item : running.values()) {
            if (item.batch == batch) {
                done += item.curBytes;
                speed += item.speed;
            }
        }
        ResInfo[] fresh = array(batch.fresh);
        batch.fresh.clear();
        long downloadSize = done;
        long totalSize = total;
        double downloadSpeed = speed;
        notify(batch, listener -> listener.onBatchProgress(batch.id, downloadSize, totalSize, downloadSpeed, fresh));
    }

    private void notify(Batch batch, BatchEvent event) {
        main.post(() -> {
            if (batch.listener != null) event.on(batch.listener);
        });
    }

    private interface BatchEvent {
        void on(TGRPBatchDownloadListener listener);
    }

    /** Follows one file's Hades task for its batch. */
    private class FileListener implements IDownloadListener {
        private final int taskId;
        private final Item item;

        FileListener(int taskId, Item item) {
            this.taskId = taskId;
            this.item = item;
        }

        @Override
        public void OnPrepare(DownloadInfo info) {
        }

        @Override
        public void OnStart(DownloadInfo info) {
        }

        @Override
        public void OnProgress(DownloadInfo info) {
            item.curBytes = info.getCurBytes();
            item.speed = info.getTransientSpeed();
            progress(item.batch);
        }

        @Override
        public void OnSuccess(DownloadInfo info) {
            item.batch.succeeded.add(item.res);
            item.batch.fresh.add(item.res);
            done();
            progress(item.batch);
            pump();
        }

        @Override
        public void OnFail(DownloadInfo info) {
            item.batch.failed.add(item.res);
            if (item.batch.code == 0) {
                item.batch.code = info.getErrCode();
                item.batch.message = info.getErrMsg();
            }
            done();
            pump();
        }

        @Override
        public void OnPause(DownloadInfo info) {
            item.batch.queue.add(0, item.res);
            item.batch.paused.put(item.res, taskId);
            done();
            pump();
        }

        @Override
        public void OnCancel(DownloadInfo info) {
            done();
        }

        private void done() {
            if (running.remove(taskId) != null) item.batch.runningCount--;
        }
    }
}
