/*
 * A loopback HTTP server plus helpers for downloader tests. Tests register files with put, which
 * fills them with bytes seeded by their size, and get their addresses from url. Each request is
 * served from the files map, honouring a single "bytes=from-to" Range header and recording it in
 * ranges, so tests can see resumed downloads. initGSdk starts the SDK and await pumps the main
 * looper, where Events records each downloader callback for last and json to read.
 */
package com.lannorio.download;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannorio.channel.ChannelAgent;
import com.lannorio.channel.InitializeListener;
import com.lannorio.downloader.IDownloaderInitListener;
import com.lannorio.downloader.IDownloaderListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** Serves files from 127.0.0.1 (with Range requests) and records the Range headers it got. */
final class DownloadTestServer implements Closeable {
    private final HttpServer server;
    /**
     * Concurrent because handler threads read the map while the test thread may still be adding
     * files.
     */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Range headers in arrival order, across all requests.
     */
    final List<String> ranges = new CopyOnWriteArrayList<>();

    DownloadTestServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        // A cached pool gives each open connection its own thread, so one stalled download does
        // not hold up others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    /**
     * The seed is the size, so equal sizes give equal bytes on every run; two 1024-byte files have
     * the same content.
     */
    byte[] put(String path, int size) {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        files.put(path, data);
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Drops the leading slash, so "/a.bin" looks up the key "a.bin".
        byte[] data = files.get(exchange.getRequestURI().getPath().substring(1));
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (data == null) {
            // -1 as the length means the 404 has no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int from = 0;
        int to = data.length - 1;
        if (range != null) {
            ranges.add(range);
            // Only "bytes=N-" and "bytes=N-M" match; any other form sends the whole file, still
            // with status 206.
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
            if (m.matches()) {
                from = Integer.parseInt(m.group(1));
                // An open end means the last byte. For a 1000-byte file, "bytes=400-" sends bytes
                // 400 to 999, which is 600 bytes, and "bytes=400-499" sends 100 bytes.
                to = m.group(2).isEmpty() ? to : Integer.parseInt(m.group(2));
            }
        }
        // The content length is the inclusive span, to + 1 - from, and the status is 206 whenever
        // a Range header came.
        exchange.sendResponseHeaders(range != null ? 206 : 200, to + 1 - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, from, to + 1 - from);
        } catch (IOException hungUp) {
            // a paused or stopped download closes the connection
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * Lowercase hex with two digits per byte, so 32 characters for MD5.
     */
    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Initialises the SDK; when that finishes the downloader agents init their libraries. */
    static void initGSdk() {
        // The listener ignores the result; tests see the downloader agents' init through their own
        // init listeners.
        ChannelAgent.getInstance().initialize(new InitializeListener() {
            @Override public void onInitializeSuccess() { }
            @Override public void onInitializeFailed(String result) { }
        });
        // Runs the work the initialize call posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where the downloaders call back, until done or 20 seconds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // A wall-clock deadline, because the downloads run on real threads outside Robolectric's
        // clock.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            // Idles before each check so callbacks posted since the last round have run; the 10 ms
            // sleep leaves time for the network threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            Thread.sleep(10);
        }
    }

    /** Records every callback as "name payload". */
    static final class Events implements IDownloaderListener, IDownloaderInitListener {
        /**
         * Filled from callbacks, which await runs on the main looper in the test thread.
         */
        final List<String> all = new ArrayList<>();

        private void add(String name, String payload) {
            all.add(name + " " + payload);
        }

        boolean has(String name) {
            return last(name) != null;
        }

        String last(String name) {
            String found = null;
            for (String event : all) {
                // The last match wins, and the added space keeps "start" from matching
                // "multiStart" or "stop"; for "complete true {...}", last("complete true") gives
                // "{...}".
                if (event.startsWith(name + " ")) found = event.substring(name.length() + 1);
            }
            return found;
        }

        JSONObject json(String name) throws Exception {
            return new JSONObject(last(name));
        }

        /**
         * The outcome becomes part of the name, so tests look up "init true" or "init false".
         */
        @Override public void onInitResult(boolean result, String message) { add("init " + result, message); }
        @Override public void onStart(String str) { add("start", str); }
        @Override public void onProgress(String str) { add("progress", str); }
        @Override public void onStop(boolean result, String str) { add("stop " + result, str); }
        @Override public void onPause(String str) { add("pause", str); }
        @Override public void onComplete(boolean result, String str) { add("complete " + result, str); }
        @Override public void onMultiStart(String str) { add("multiStart", str); }
        @Override public void onMultiProgress(String str) { add("multiProgress", str); }
        @Override public void onMultiStop(String str) { add("multiStop", str); }
        @Override public void onMultiPause(String str) { add("multiPause", str); }
        @Override public void onMultiResume(String str) { add("multiResume", str); }
        @Override public void onMultiComplete(boolean result, String str) { add("multiComplete " + result, str); }
    }
}
