/*
 * Downloads single files through the Rocket download service and mirrors each task's progress in a
 * system notification while the activity is paused. startDownload parses a JSON request, splits
 * the target path, builds a DownloadConfig, and registers a listener that turns service callbacks
 * into DownloaderListener events with JSON payloads. context comes from onApplicationCreate and
 * downloadService from activity onCreate, so both must have run before a download starts. onPause
 * and onResume toggle shouldNotify, which gates every notification update. downloadSet tracks
 * started URLs for stopAll.
 */
package com.lannorio.rocketi18n;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.download.api.DownloadConfig;
import com.bytedance.ttgame.module.download.api.DownloadStatusInfo;
import com.bytedance.ttgame.module.download.api.IDownloadListener;
import com.bytedance.ttgame.module.download.api.IDownloadService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.downloader.DownloaderListener;

import java.util.ArrayList;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NDownloaderAgent extends DownloaderAgent {
    final String Tag = RocketI18NDownloaderAgent.class.getName();
    private IDownloadService downloadService;
    private Context context;
    final String channelId = "RocketI18NDownloaderAgentChanel";
    final long notifyInterval = 1000; // notify at most once per second
    /**
     * URLs of tasks started here. Each is added before the service call and removed on success.
     */
    private HashSet<String> downloadSet = new HashSet<>();
    /**
     * Incremented once per started download, so each task gets its own notification id, starting
     * at 0.
     */
    private int notificationId = 0;
    /**
     * Starts false, is set by onPause and is cleared by onResume. Progress, success and failure
     * notifications are posted only while it is true.
     */
    private boolean shouldNotify = false;

    @Override
    public void startBatchDownload(String downloadUrlList, boolean checkWifiNetwork, DownloaderListener listener) {
    }

    @Override
    public void startDownload(String downloadInfo, final DownloaderListener listener){
        // Throws if onApplicationCreate has not yet set context.
        final NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationMgr.createNotificationChannel(
                    new NotificationChannel(channelId, "RochetI18NDownloaderAgent", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // One builder per download, captured by the listener below and reused for every update of
        // that task's notification. setOnlyAlertOnce keeps those updates from alerting again.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentTitle(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()))
                .setContentText("Downloading")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOnlyAlertOnce(true)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setProgress(100, 0, false);

        try {
            // Every key read below is required. A missing key throws JSONException, nothing is
            // started, and the listener gets onComplete(false, ...).
            JSONObject infoObj = new JSONObject(downloadInfo);

            String url = infoObj.getString("url");
            String path = infoObj.getString("path");

            JSONArray urlJsonArray = infoObj.getJSONArray("urlList");
            boolean onlyWifi = infoObj.getBoolean("onlyWifi");
            long throttleNetSpeed = infoObj.getLong("throttleSpeed");
            String md5 = infoObj.getString("md5");

            ArrayList<String> urlList = new ArrayList<String>();
            for (int i = 0; i < urlJsonArray.length(); i ++) {
                urlList.add(urlJsonArray.getString(i));
            }

            String dir;
            String filename;

            // Splits at the later of the last '/' and last backslash. /data/files/a.zip gives dir
            // /data/files/ with its trailing slash, C:\dl\a.zip gives dir C:\dl without one, and a
            // path with no separator gives an empty dir and the whole path as the file name.
            int unixSep = path.lastIndexOf('/');
            int winSep = path.lastIndexOf('\\');
            int pos = (winSep > unixSep ? winSep : unixSep);
            if (pos == -1) {
                filename  = path;
                dir = "";
            } else {
                filename = path.substring(pos + 1);
                dir = (pos == winSep ?
                        path.substring(0, pos): // Windows
                        path.substring(0, pos + 1)); // Unix
            }

            DownloadConfig.Builder configBuilder = new DownloadConfig.Builder(context, url);
            configBuilder.setFilePath(dir)
                    .setFileName(filename)
                    .setUrlList(urlList)
                    .setOnlyWifi(onlyWifi)
                    .setThrottleNetSpeed(throttleNetSpeed);
            if (!md5.equals("")) {
                configBuilder.setMD5(md5);
                Logger.i(Tag, "set md5: " + md5);
            }

            downloadSet.add(url);
            downloadService.startDownload(configBuilder.build(), new IDownloadListener() {
                // Taken once when the listener is created, so every notification for this task
                // reuses one id and replaces the previous one.
                final int notifyId = RocketI18NDownloaderAgent.this.notificationId++;
                // Starting from creation time means the first progress notification comes at least
                // notifyInterval after the start.
                long lastNotifyTime = System.currentTimeMillis();

                @Override
                public void onStart(@NotNull DownloadStatusInfo downloadStatusInfo) {
                    listener.onDownloadStart(url);
                }

                @Override
                public void onProgress(@NotNull DownloadStatusInfo downloadStatusInfo) {
                    float progress = downloadStatusInfo.getProgress();

                    long now = System.currentTimeMillis();
                    // With a 1000 ms interval, progress at 400 ms and 900 ms after the last update
                    // posts nothing, and progress at 1100 ms posts and resets the clock.
                    // listener.onProgress below still fires on every callback.
                    if (now - lastNotifyTime >= RocketI18NDownloaderAgent.this.notifyInterval &&
                            RocketI18NDownloaderAgent.this.shouldNotify) {
                        // Scales progress to a 0-100 bar. For example, 0.37 becomes 37; the cast
                        // truncates, so 0.999 shows 99.
                        builder.setContentText("Downloading")
                                .setProgress(100, (int) (100 * progress), false);
                        notificationMgr.notify(notifyId, builder.build());
                        lastNotifyTime = now;
                    }

                    Logger.i(Tag, "download " + progress + " " + downloadStatusInfo.getDownloadedSize() + "/" + downloadStatusInfo.getTotalSize());

                    JSONObject res = new JSONObject();
                    try {
                        res.put("percent", progress);
                        res.put("downloadedBytes", downloadStatusInfo.getDownloadedSize());
                        res.put("totalBytes", downloadStatusInfo.getTotalSize());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onProgress(res.toString());
                }

                @Override
                public void onSuccess(@NotNull DownloadStatusInfo downloadStatusInfo) {
                    // A zero maximum removes the bar, leaving only the final text in this task's
                    // notification.
                    if (RocketI18NDownloaderAgent.this.shouldNotify) {
                        builder.setContentText("Download Complete")
                                .setProgress(0, 0, false);
                        notificationMgr.notify(notifyId, builder.build());
                    }

                    Logger.i(Tag, "complete! " + url);
                    // The URL leaves downloadSet only after the listener returns, so stopAll
                    // called from onComplete still sees it.
                    listener.onComplete(true, getErrorMsg(downloadStatusInfo));
                    downloadSet.remove(url);
                }

                @Override
                public void onFailed(@NotNull DownloadStatusInfo downloadStatusInfo) {
                    if (RocketI18NDownloaderAgent.this.shouldNotify) {
                        builder.setContentText("Download Failed")
                                .setProgress(0, 0, false);
                        notificationMgr.notify(notifyId, builder.build());
                    }

                    Logger.i(Tag, "failed! " + url);
                    listener.onComplete(false, getErrorMsg(downloadStatusInfo));
                }

                @Override
                public void onPause(@NotNull DownloadStatusInfo downloadStatusInfo) {
                    Logger.i(Tag, "pause " + url);
                    listener.onPause(url);
                }

                @Override
                public void onDelete(@NotNull DownloadStatusInfo downloadStatusInfo) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Reports a parse failure with errorCode -1 and the exception text quoted as a JSON
            // string, matching the errorCode and msg keys of getErrorMsg.
            listener.onComplete(false, "{\"errorCode\":-1,\"msg\":" + JSONObject.quote(e.getMessage()) + "}");
        }
    }

    private void removeTaskAndNotification(String url, int notifId) {
        final NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationMgr.cancel(notifId);
        downloadSet.remove(url);
    }

    /**
     * Builds the onComplete message. With no GSDKError it has errorCode 0 and msg "Success.";
     * otherwise it has the error's code and message, plus its Gson serialization under both
     * gsdkError and detailError. url and status are always added.
     */
    private String getErrorMsg(DownloadStatusInfo downloadStatusInfo) {
        JSONObject res = new JSONObject();
        try {
            GSDKError err = downloadStatusInfo.getGsdkError();
            int errCode = 0;
            String msg = "Success.";
            if (err != null) {
                errCode = err.getCode();
                msg = err.getMessage();
                Gson gson = new Gson();
                String json = gson.toJson(err);
                res.put("gsdkError", json);
                res.put("detailError", json);
            }

            res.put("url", downloadStatusInfo.getCurrentUrl());
            res.put("status", downloadStatusInfo.getStatus());
            res.put("errorCode", errCode);
            res.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res.toString();
    }

    // stop downloading task
    @Override
    public void stopDownload(String url) {
        downloadService.deleteDownload(url);
    }

    @Override
    public void stopAll(boolean delFile) {
        // NOTE: delFile not handled
        String [] downloadSet_array = new String[downloadSet.size()];
        // Iterates a copy, so removals from downloadSet by success callbacks during the loop
        // cannot disturb the iteration.
        downloadSet.toArray(downloadSet_array);
        for (String item : downloadSet_array) {
            Logger.i(Tag, "stop task " + item);
            downloadService.deleteDownload(item);
        }
    }

    @Override
    public void resumeDownload(String url) {
        downloadService.resumeDownload(url);
    }

    @Override
    public void pauseDownload(String url) {
        downloadService.pauseDownload(url);
    }

    @Override
    public void setWorkerCount(int workerCount) {
        downloadService.setDownlodingTaskCountMax(workerCount);
    }

    @Override
    public int getWorkerCount() {
        return downloadService.getDownlodingTaskCountMax();
    }

    @Override
    public void setThrottleNetSpeed(String url, long speed) {
        downloadService.setThrottleNetSpeed(url, speed);
        Logger.i(Tag, "set throttleNetSpeed " + speed);
    }

    public RocketI18NDownloaderAgent() {
        super();
    }

    @Override
    public void onApplicationCreate(Application application) {
        // called on Application.onCreate()
        context = application.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // called on Activity.onCreate()
        super.onCreate(savedInstanceState);
        // Reassigned on every activity onCreate. The download methods that use this field throw if
        // they run before the first one.
        downloadService = Rocket.getInstance().getComponent(IDownloadService.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        shouldNotify = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        shouldNotify = false;
        // cancelAll removes every notification this app has posted, including finished downloads
        // and any posted by other code in the app.
        final NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationMgr.cancelAll();
    }
}
