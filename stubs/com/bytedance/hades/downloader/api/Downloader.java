// Stand-in for the Hades downloader library: real HTTP(S) downloads with HttpURLConnection on a small thread pool.
package com.bytedance.hades.downloader.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.hades.downloader.api.data.DownloadConfig;
import com.bytedance.hades.downloader.api.data.DownloadInfo;
import com.bytedance.hades.downloader.api.data.DownloadMultiConfig;
import com.bytedance.hades.downloader.api.data.DownloadMultiInfo;
import com.bytedance.hades.downloader.api.listener.IDownloadListener;
import com.bytedance.hades.downloader.api.listener.IDownloadMultiListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tasks are created, then started; start also resumes a paused task from the bytes already on disk
 * (with an HTTP Range request; a server that ignores it sends the whole file again). A file is
 * written to "name.part" and renamed when complete, then checked against its MD5 and expected
 * length when given. Callbacks are posted to the main thread.
 */
public class Downloader {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PREPARE = 1;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_CANCELED = 4;
    public static final int STATUS_SUCCESS = 5;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_PAUSED = -3;
    /** Error codes besides the HTTP status codes of a refused request. */
    public static final int ERROR_IO = -1;
    public static final int ERROR_MD5 = -2;
    public static final int ERROR_LENGTH = -3;
    private static final String TAG = "HadesDownloader";
    private static final int EVENT_PREPARE = 0, EVENT_START = 1, EVENT_PROGRESS = 2, EVENT_PAUSE = 3, EVENT_CANCEL = 4,
            EVENT_SUCCESS = 5, EVENT_FAIL = 6;

    private static Downloader instance;
    private static DownloaderDepend depend;

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "hades-download");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();
    private volatile int logPriority = Log.WARN;

    public static void init(DownloaderDepend downloaderDepend) {
        depend = downloaderDepend;
    }

    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    public int create(DownloadConfig config) {
        return add(new Task(lastId.incrementAndGet(), Collections.singletonList(config), false));
    }

    public int create(DownloadMultiConfig config) {
        return add(new Task(lastId.incrementAndGet(), new ArrayList<>(config.configs), true));
    }

    private int add(Task task) {
        tasks.put(task.id, task);
        return task.id;
    }

    public void registerDownloadListener(int taskId, IDownloadListener listener) {
        Task task = tasks.get(taskId);
        if (task != null) task.listener = listener;
    }

    public void unRegisterDownloadListener(int taskId) {
        registerDownloadListener(taskId, null);
    }

    public void registerDownloadMultiListener(int taskId, IDownloadMultiListener listener) {
        Task task = tasks.get(taskId);
        if (task != null) task.multiListener = listener;
    }

    public void unRegisterDownloadMultiListener(int taskId) {
        registerDownloadMultiListener(taskId, null);
    }

    /** Starts a new task or resumes a paused one; a running or finished task stays as it is. */
    public void start(int taskId) {
        Task task = tasks.get(taskId);
        if (task == null) return;
        synchronized (task) {
            if (task.running) {
                if (task.wanted == STATUS_PAUSED) task.wanted = 0;
                return;
            }
            task.wanted = 0;
            task.running = true;
        }
        pool.execute(task);
    }

    public void pause(int taskId) {
        Task task = tasks.get(taskId);
        if (task == null) return;
        synchronized (task) {
            if (task.running) task.wanted = STATUS_PAUSED;
        }
    }

    /** Stops the task for good; deleteFiles also removes the files it finished. */
    public void cancel(int taskId, boolean deleteFiles) {
        Task task = tasks.get(taskId);
        if (task == null) return;
        synchronized (task) {
            task.deleteFiles = deleteFiles;
            if (task.running) {
                task.wanted = STATUS_CANCELED;
                return;
            }
        }
        task.canceled();
    }

    /** Bytes per second, 0 for no limit; a config's own throttleNetSpeed holds too, the lower one wins. */
    public void setThrottleNetSpeed(int taskId, int speed) {
        Task task = tasks.get(taskId);
        if (task != null) task.throttle = speed;
    }

    public void setOnlyWifi(int taskId, boolean onlyWifi) {
        Task task = tasks.get(taskId);
        if (task != null) task.onlyWifi = onlyWifi;
    }

    public void setLogPriority(int priority) {
        logPriority = priority;
    }

    /** Whether the active network is Wi-Fi; also used by the TGRP stand-in. */
    public static boolean isOnWifi(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Lower-case hex MD5 of a file, or "" when it cannot be read; also used by the TGRP stand-in. */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static class Failure extends IOException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final class Task implements Runnable {
        final int id;
        final List<DownloadConfig> files;
        final boolean multi;
        final long[] cur;
        final long[] total;
        volatile IDownloadListener listener;
        volatile IDownloadMultiListener multiListener;
        volatile int throttle;
        volatile Boolean onlyWifi;
        boolean running;
        boolean deleteFiles;
        /** STATUS_PAUSED or STATUS_CANCELED once asked, else 0. */
        int wanted;
        volatile int status = STATUS_IDLE;
        int doneFiles;
        double speed;
        boolean prepared;

        Task(int id, List<DownloadConfig> files, boolean multi) {
            this.id = id;
            this.files = files;
            this.multi = multi;
            cur = new long[files.size()];
            total = new long[files.size()];
        }

        @Override
        public void run() {
            status = STATUS_PREPARE;
            if (!prepared && !multi) post(EVENT_PREPARE, 0, "");
            prepared = true;
            post(EVENT_START, 0, "");
            status = STATUS_DOWNLOADING;
            try {
                for (; doneFiles < files.size(); doneFiles++) {
                    if (!fetch(files.get(doneFiles), doneFiles)) {
                        halted();
                        return;
                    }
                }
                finish(STATUS_SUCCESS, 0, "");
            } catch (Failure e) {
                finish(STATUS_FAILED, e.code, e.getMessage());
            }
        }

        private boolean fetch(DownloadConfig config, int index) throws Failure {
            File target = new File(config.savePath, config.fileName);
            if (target.exists()) {
                if (!config.overWrite && (config.md5.isEmpty() || config.md5.equalsIgnoreCase(md5(target)))) {
                    total[index] = cur[index] = target.length();
                    return true;
                }
                target.delete();
            }
            List<String> urls = new ArrayList<>();
            urls.add(config.url);
            urls.addAll(config.backupHosts);
            Failure last = new Failure(ERROR_IO, "no url");
            for (int urlIndex = 0; urlIndex < urls.size(); urlIndex++) {
                for (int attempt = 0; attempt <= (urlIndex == 0 ? config.retryCount : config.backupHostRetryCount); attempt++) {
                    try {
                        return transfer(urls.get(urlIndex), config, index, target);
                    } catch (Failure e) {
                        last = e;
                    } catch (IOException e) {
                        last = new Failure(ERROR_IO, e.toString());
                    }
                    if (logPriority <= Log.WARN) Log.w(TAG, "task " + id + ": " + last.getMessage());
                }
            }
            throw last;
        }

        /** false when paused or canceled on the way. */
        private boolean transfer(String url, DownloadConfig config, int index, File target) throws IOException {
            File part = new File(target.getPath() + ".part");
            File folder = part.getAbsoluteFile().getParentFile();
            if (folder != null) folder.mkdirs();
            long have = part.length();
            long from = config.startOffset + have;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (from > 0 || config.endOffset > 0) {
                connection.setRequestProperty("Range", "bytes=" + from + "-" + (config.endOffset > 0 ? config.endOffset : ""));
            }
            try {
                int code = connection.getResponseCode();
                if (code >= 300) throw new Failure(code, "HTTP " + code + " for " + url);
                boolean ranged = code == HttpURLConnection.HTTP_PARTIAL;
                have = ranged ? have : 0;
                long skip = ranged ? 0 : config.startOffset;
                long end = config.endOffset > 0 ? config.endOffset + 1 - config.startOffset : -1;
                long body = connection.getContentLengthLong();
                total[index] = end > 0 ? end : body >= 0 ? have + body - skip : config.expectFileLength;
                cur[index] = have;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, ranged)) {
                    if (!copy(in, out, index, skip, end, config)) return false;
                }
            } finally {
                connection.disconnect();
            }
            if (total[index] > 0 && cur[index] < total[index]) throw new IOException("connection closed early: " + url);
            if (!part.renameTo(target)) throw new IOException("cannot write " + target);
            if (!config.md5.isEmpty() && !config.md5.equalsIgnoreCase(md5(target))) {
                target.delete();
                throw new Failure(ERROR_MD5, "md5 mismatch: " + target);
            }
            if (config.expectFileLength > 0 && target.length() != config.expectFileLength) {
                target.delete();
                throw new Failure(ERROR_LENGTH, "length " + target.length() + " != " + config.expectFileLength + ": " + target);
            }
            total[index] = target.length();
            return true;
        }

        private boolean copy(InputStream in, OutputStream out, int index, long skip, long end, DownloadConfig config)
                throws IOException {
            byte[] buffer = new byte[8192];
            long mark = System.currentTimeMillis();
            long markBytes = cur[index];
            long since = mark;
            long sinceBytes = markBytes;
            int limit = -1;
            while (end < 0 || cur[index] < end) {
                synchronized (this) {
                    if ((onlyWifi != null ? onlyWifi : config.onlyWifi) && wanted == 0
                            && !isOnWifi(depend == null ? null : depend.getContext())) {
                        wanted = STATUS_PAUSED;
                    }
                    if (wanted != 0) return false;
                }
                long now = System.currentTimeMillis();
                int lowest = config.throttleNetSpeed > 0 && (throttle <= 0 || config.throttleNetSpeed < throttle)
                        ? config.throttleNetSpeed : throttle;
                if (lowest != limit) {
                    limit = lowest;
                    since = now;
                    sinceBytes = cur[index];
                }
                long wait = limit > 0 ? (cur[index] - sinceBytes) * 1000 / limit - (now - since) : 0;
                if (wait > 0) {
                    try {
                        Thread.sleep(Math.min(wait, 100));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new IOException(e);
                    }
                    continue;
                }
                int max = limit > 0 ? Math.min(buffer.length, Math.max(1, limit / 10)) : buffer.length;
                if (skip > 0) max = (int) Math.min(max, skip);
                else if (end > 0) max = (int) Math.min(max, end - cur[index]);
                int n = in.read(buffer, 0, max);
                if (n < 0) break;
                if (skip > 0) {
                    skip -= n;
                    continue;
                }
                out.write(buffer, 0, n);
                cur[index] += n;
                if (now - mark >= 100) {
                    speed = (cur[index] - markBytes) / (double) (now - mark);
                    mark = now;
                    markBytes = cur[index];
                    post(EVENT_PROGRESS, 0, "");
                }
            }
            return true;
        }

        private void halted() {
            int asked;
            synchronized (this) {
                asked = wanted;
                running = false;
            }
            if (asked == STATUS_CANCELED) {
                canceled();
            } else {
                status = STATUS_PAUSED;
                speed = 0;
                post(EVENT_PAUSE, 0, "");
            }
        }

        void canceled() {
            for (int i = 0; i < files.size(); i++) {
                File target = new File(files.get(i).savePath, files.get(i).fileName);
                new File(target.getPath() + ".part").delete();
                if (deleteFiles && i < doneFiles) target.delete();
            }
            tasks.remove(id);
            status = STATUS_CANCELED;
            post(EVENT_CANCEL, 0, "");
        }

        private void finish(int finalStatus, int errCode, String errMsg) {
            synchronized (this) {
                running = false;
            }
            tasks.remove(id);
            status = finalStatus;
            speed = 0;
            post(finalStatus == STATUS_SUCCESS ? EVENT_SUCCESS : EVENT_FAIL, errCode, errMsg);
        }

        private DownloadInfo info(int errCode, String errMsg) {
            return new DownloadInfo(id, files.get(0).url, status, cur[0], total[0], (long) speed, errCode, errMsg);
        }

        private DownloadMultiInfo multiInfo(int errCode, String errMsg) {
            long curSum = 0;
            long totalSum = 0;
            for (int i = 0; i < files.size(); i++) {
                curSum += cur[i];
                totalSum += total[i] > 0 ? total[i] : files.get(i).expectFileLength;
            }
            return new DownloadMultiInfo(id, status, curSum, totalSum, (long) (speed * 1000 / 1024),
                    Math.min(doneFiles, files.size()), files.size(), errCode, errMsg);
        }

        /** Takes the state now, calls the task's listener later on the main thread. */
        private void post(int event, int errCode, String errMsg) {
            DownloadInfo one = multi ? null : info(errCode, errMsg);
            DownloadMultiInfo all = multi ? multiInfo(errCode, errMsg) : null;
            new Handler(Looper.getMainLooper()).post(() -> {
                IDownloadListener oneListener = listener;
                IDownloadMultiListener allListener = multiListener;
                if (one != null && oneListener != null) {
                    switch (event) {
                        case EVENT_PREPARE: oneListener.OnPrepare(one); break;
                        case EVENT_START: oneListener.OnStart(one); break;
                        case EVENT_PROGRESS: oneListener.OnProgress(one); break;
                        case EVENT_PAUSE: oneListener.OnPause(one); break;
                        case EVENT_CANCEL: oneListener.OnCancel(one); break;
                        case EVENT_SUCCESS: oneListener.OnSuccess(one); break;
                        default: oneListener.OnFail(one);
                    }
                } else if (all != null && allListener != null) {
                    switch (event) {
                        case EVENT_START: allListener.OnMultiStart(all); break;
                        case EVENT_PROGRESS: allListener.OnMultiProgress(all); break;
                        case EVENT_PAUSE: allListener.OnMultiPause(all); break;
                        case EVENT_CANCEL: allListener.OnMultiCancel(all); break;
                        case EVENT_SUCCESS: allListener.OnMultiSuccess(all); break;
                        default: allListener.OnMultiFail(all);
                    }
                }
            });
        }
    }
}
