/*
 * Adapts the TGRP resource downloader to the DownloaderAgent interface and keeps all TGRP
 * instances in static state shared by every agent object. init either only starts TGRPService,
 * when the params carry a dependConfig, or obtains a new downloader, stores it under a generated
 * id and registers an init listener. On success that listener makes the instance current if none
 * is. Later calls, such as batch downloads, pause/resume, settings and resource queries, act on
 * the current instance and return an error code or empty JSON while none is selected.
 * releaseDownloader tears an instance down, and the static block can start TGRPService on its own
 * once GSdk finishes initializing.
 */
package com.lannorio.download;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.hades.tgrp.api.ResInfo;
import com.bytedance.hades.tgrp.api.TGRPDownloader;
import com.bytedance.hades.tgrp.api.TGRPInitListener;
import com.bytedance.hades.tgrp.api.TGRPService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lannorio.Logger.Logger;
import com.lannorio.android.R;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.downloader.IDownloaderInitListener;
import com.lannorio.downloader.IDownloaderListener;
import com.lannorio.listenermanager.ListenerController;
import com.lannorio.listenermanager.listeners.BaseGSdkInitFinishEventsListener;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketTGRPBatchDownloaderAgent extends DownloaderAgent {


    /**
     * Task states stored as values in taskStatusMap; startBatchDownload records only STATUS_INIT.
     */
    public final static Integer STATUS_INIT = 0;
    public final static Integer STATUS_DOWNLOADING = 1;
    public final static Integer STATUS_PAUSE = 2;
    public final static Integer STATUS_INTERRUPT = 3;

    /**
     * Written by startBatchDownload for each created task; releaseDownloader scans the keys to
     * find the tasks whose batch listeners belong to the downloader being released.
     */
    public final static ConcurrentHashMap<String, Integer> taskStatusMap = new ConcurrentHashMap<>(); // {downloaderId}:{taskId} -> status

    /**
     * The id of the currently selected downloader instance
     */
    private static volatile long nowDownloaderId;

    /**
     * Downloader instance map
     */
    private static final ConcurrentHashMap<Long, TGRPDownloader> downloaderInstanceMap = new ConcurrentHashMap<>();

    /**
     * The Global download speed.
     */
    public static volatile AtomicLong globalDownloadSpeed = new AtomicLong(0);

    /**
     * Counter used to generate downloader instance ids.
     */
    private static long downloaderIdCounter = 0;

    /**
     * The downloader current select instance
     */
    private static volatile TGRPDownloader nowDownloaderInstance = null;

    static {
        // Runs once, when the class is loaded, so the GSdk callback is registered whether or not
        // init is ever called.
        ListenerController.register(new BaseGSdkInitFinishEventsListener() {
            @Override
            public void onGSdkInitFinish(boolean isSuccess) {
                // auto init config
                // unity_config_oasis.xml tgrp_downloader_auto_init: true ? auto init : empty
                // unity_config_oasis.xml tgrp_downloader_agent_class: not equals to the RocketTGRPBatchDownloaderAgent -> ignore
                Context context = appContext.get();
                if (context != null) {
                    String tgrpDownloaderAgentClass = context.getResources().getString(R.string.tgrp_downloader_agent_class);
                    boolean tgrpDownloaderAutoInit = context.getResources().getBoolean(R.bool.tgrp_downloader_auto_init);
                    // Acts only when the configured agent class name is exactly this class's name;
                    // any other value just logs a warning.
                    if (RocketTGRPBatchDownloaderAgent.class.getName().equals(tgrpDownloaderAgentClass)) {
                        if (isSuccess) {
                            if (tgrpDownloaderAutoInit) {
                                Logger.d("DownloaderAgent", "GSdk init ok and need auto init, now RocketTGRPBatchDownloaderAgent will init.");
                                // Starts the service with a depend built without config, unlike
                                // init, which passes the dependConfig object from its params.
                                TGRPService.init(new RocketTGRPDownloaderDepend());
                            } else {
                               Logger.d("DownloaderAgent", "GSdk init ok but not need auto init RocketTGRPBatchDownloaderAgent.");
                            }
                        } else {
                            Logger.e("DownloaderAgent", "GSdk init fail, so RocketTGRPBatchDownloaderAgent init fail.");
                        }
                    } else {
                        Logger.w("DownloaderAgent", "RocketTGRPBatchDownloaderAgent do not need init, because not use TGRP downloader.");
                    }
                } else {
                    Logger.e("DownloaderAgent", "RocketTGRPBatchDownloaderAgent init failed, because context is null!");
                }
            }
        });
    }

    /**
     * Release downloader.
     *
     * @param downloaderId the downloader id
     */
    public static void releaseDownloader(long downloaderId) {
        // The null check below still matters: another thread can remove the entry between
        // containsKey and get.
        if (downloaderInstanceMap.containsKey(downloaderId)) {
            TGRPDownloader downloader = downloaderInstanceMap.get(downloaderId);
            if (downloader == null) {
                Logger.e("DownloaderAgent", "releaseDownloader(" + downloaderId + "): downloader not found!!!!!!!!!!!!!!!");
                return;
            }
            // Downloads are paused before the listeners are unregistered and the instance is
            // released.
            downloader.pauseDownload();
            downloader.unregisterInitListener();

            Set<String> keys = RocketTGRPBatchDownloaderAgent.taskStatusMap.keySet();
            for (String key : keys) {
                // Keys have the form "{downloaderId}:{taskId}", e.g. "3:17" splits into ["3",
                // "17"], so releasing downloader 3 unregisters the batch listener of task 17. Keys
                // of other downloaders are skipped.
                String[] keyParts = key.split(":");
                if (keyParts.length == 2) {
                    // {downloaderId}:{taskId} -> status
                    if (String.valueOf(downloaderId).equals(keyParts[0])) {
                        downloader.unregisterBatchListener(Integer.parseInt(keyParts[1]));
                    }
                }
            }


            downloader.unregisterGlobalDownloadListener();
            // The instance goes back to TGRPService first and is then dropped from the map, so no
            // later lookup by this id finds it.
            TGRPService.getInstance().release(downloader);
            downloaderInstanceMap.remove(downloaderId);

            // Clearing the current instance and setting the id to -1 makes every guarded method
            // reject calls until another instance is selected or initialized.
            if (downloader == nowDownloaderInstance) {
                nowDownloaderInstance = null;
                nowDownloaderId = -1;
            }
        }
    }

    /**
     * Create a downloader.
     *
     * @param initParams     the init params
     * @param defaultSaveDir the default save dir
     * @return the downloader instance and id
     * @throws Exception if the downloader instance can not be obtained
     */
    public static Pair createDownloader(RocketTGRPInitParams initParams, String defaultSaveDir) throws Exception {
        // Any exception thrown by obtain propagates to init, which reports it as -2.
        Context context = appContext.get();

        TGRPDownloader downloader =
                TGRPService.getInstance().obtain(context, initParams.tgrpName, defaultSaveDir, initParams.subPath);
        // The id is generated only after obtain succeeds, so a failed obtain uses up no id.
        long downloaderId = genDownloaderInstanceId();
        downloaderInstanceMap.put(downloaderId, downloader);
        return new Pair(downloader, downloaderId);
    }

    /**
     * Gen tgrp downloader instance Id.
     *
     * @return the downloader instance id
     */
    private static long genDownloaderInstanceId() {
        // Ids start at 1 and increase by one per call: the first call returns 1 and the second 2.
        // While the counter stays below the modulus, the result equals the counter.
        long id = ++downloaderIdCounter;
        return id % 4179340454199820289L;
    }

    /**
     * Downloader Instance Abstraction
     */
    private static class Pair {
        public TGRPDownloader downloader;   /* Tgrp downloader*/
        public Long id;   /* Tgrp downloader id*/

        public Pair(TGRPDownloader downloader, Long id) {
            this.downloader = downloader;
            this.id = id;
        }
    }

    @Override
    public void onApplicationCreate(Application app) {
        super.onApplicationCreate(app);
        // The result is ignored here; a mismatch only shows a Toast and does not stop startup.
        checkVersion(app);
    }


    /**
     * 去掉version中所有的"normal"和"lite"
     *
     * @param version version 原始version
     * @return 去掉lite/normal后的version
     */
    private String trimVersionEnds(String version) {
        // Removes every occurrence, not only the ends, e.g. "1.2.3-lite" becomes "1.2.3-".
        return version.replace("normal", "").replace("lite", "");
    }

    /**
     * 版本校验: 比较aar与配置表的版本是否一致, 不一致报错
     *
     * @param context 应用上下文
     * @return 版本一致时返回true
     */
    public boolean checkVersion(Application context) {
        // The resource is looked up by name at runtime. If it is absent the id is 0, and getString
        // then throws Resources.NotFoundException.
        int versionId = context.getResources().getIdentifier("oasis_tgrp_version", "string", context.getPackageName());
        String aarVersion = context.getResources().getString(versionId);
        String configVersion = this.getVersion();
        Log.d("DownloaderAgent", "RocketTGRPBatchDownloaderAgent: versionCheck aarVersion == " + aarVersion + ", configVersion == " + configVersion);
        // Both sides are trimmed first, so "2.0.1normal" and "2.0.1lite" both become "2.0.1" and
        // count as equal.
        if (!trimVersionEnds(configVersion).equals(trimVersionEnds(aarVersion))) {
            String error = "tgrp version error: " + configVersion + "(configVersion) != " + aarVersion + "(aarVersion)";
            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Gets the configured TGRP version.
     *
     * @return the configured version, or an empty string
     */
    @Override
    public String getVersion() {
        // Needs appContext to be set already, otherwise get() returns null and this line throws.
        String v = appContext.get().getResources().getString(R.string.unity_config_tgrp_version);
        return (v == null) ? "" : v;
    }

    /**
     * Gets app files path.
     *
     * @param context the context
     * @return the app files path
     */
    private String getFilesPath(Context context) {
        String rootPath;
        // Falls back to internal storage only when external storage is both not mounted and
        // removable; in every other case the external files dir is used.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            rootPath = context.getFilesDir().getPath();
        } else {
            rootPath = context.getExternalFilesDir(null).getPath();
        }
        return rootPath;
    }

    /**
     * Init
     *
     * @param params           the params
     * @param downloadListener the init listener
     * @return the downloader id, or 0 when only the TGRP service was initialized; the error codes are as follows：
     * -1   The init params are invalid or there is no download url.
     * -2   Failed to obtain the downloader instance.
     */
    @Override
    public long init(String params, IDownloaderInitListener downloadListener) {
        super.init(params, downloadListener);
        Logger.d("DownloaderAgent", "init(params: " + params + ")");
        if (params != null) {
            try {
                JSONObject json = new JSONObject(params);
                // A dependConfig key switches init to service-only mode. It returns 0 at once, and
                // every other field in the params is ignored.
                if (json.has("dependConfig")) {
                    JSONObject dependConfig = json.getJSONObject("dependConfig");
                    Logger.d("DownloaderAgent", "init TGRPService: " + dependConfig);
                    TGRPService.init(new RocketTGRPDownloaderDepend(dependConfig));

                    downloadListener.onInitResult(true, RocketDownloaderUtils.getErrorMsg(RocketDownloaderUtils.ErrorCode_NoError, "init tgrp downloader success."));
                    return 0;
                }
            } catch (JSONException e) {
                // Malformed JSON fails here, before any downloader is obtained, so there is
                // nothing to release.
                downloadListener.onInitResult(false,
                                              RocketDownloaderUtils.getErrorMsg(-999998, "parse params has an exception: " + e));
                Logger.d("DownloaderAgent", e.toString());
                return -1;
            }
        }

        Context context = appContext.get();
        Gson gson = new Gson();
        // Null params read as "{}", so the missing url below fails init with -1.
        RocketTGRPInitParams initParams = gson.fromJson(params == null ? "{}" : params, RocketTGRPInitParams.class);
        String rootPath = initParams.rootPath;
        // An empty or missing rootPath falls back to the app files path chosen by getFilesPath.
        if (rootPath == null || rootPath.isEmpty()) {
            rootPath = getFilesPath(context);
        }
        // Kept on this agent so that getWorkerCount reports the value from the last init.
        workerCount = initParams.workerCount;

        Logger.d("DownloaderAgent", "init.rootPath == " + rootPath);
        if (initParams.url == null || initParams.url.isEmpty()) {
            downloadListener.onInitResult(false, RocketDownloaderUtils.getErrorMsg(-999999, "url param is empty!!!!!!!!!!!!"));
            return -1;
        }
        // The url is required; each optional builder setting is applied only when its param is
        // non-null.
        TGRPDownloader.InitConfig.Builder builder = new TGRPDownloader.InitConfig.Builder(initParams.url);
        if (initParams.backUpHosts != null) {
            builder.backUpHosts(initParams.backUpHosts);
        }
        if (initParams.diffPatchUrls != null) {
            builder.diffPatchUrls(initParams.diffPatchUrls);
        }
        if (initParams.incrementalPackUrls != null) {
            builder.incrementalPackUrls(initParams.incrementalPackUrls);
        }
        if (initParams.resJson != null) {
            try {
                // resJson arrives as a string and must parse as a JSON object. A parse failure
                // returns -1 before createDownloader runs, so no instance or id is created.
                builder.appBaseResJson(new JSONObject(initParams.resJson));
            } catch (JSONException e) {
                downloadListener.onInitResult(false,
                                              RocketDownloaderUtils.getErrorMsg(-999998, "parse 'resJson' param has an exception: " + e));
                Logger.e("DownloaderAgent", e.toString());
                return -1;
            }

        }


        final Pair pair;
        try {
            // From here on the downloader sits in downloaderInstanceMap under downloaderId and
            // must be released if init fails.
            pair = createDownloader(initParams, rootPath);
        } catch (Exception e) {
            downloadListener.onInitResult(false,
                                          RocketDownloaderUtils.getErrorMsg(-999997, "init downloader but not init global setting! detail:\n" + e.toString()));
            return -2;
        }
        final TGRPDownloader downloader = pair.downloader;
        final long downloaderId = pair.id;

        // The listener is registered before downloader.init is called, so a result reported during
        // init still reaches it.
        downloader.registerInitListener(new TGRPInitListener() {
            @Override
            public void onInitSuccess(ResInfo[] addedInfos, ResInfo[] deletedInfos, ResInfo[] modifiedInfos) {
                // Success result shape: code 0, empty message, a gsdkError object with code 0, and
                // path lists that appear only for non-empty added, deleted or modified arrays.
                JSONObject result = new JSONObject();
                String resultJson;
                try {
                    result.put("code", 0);
                    result.put("message", "");
                    JSONObject tgrpSubErr = new JSONObject();
                    tgrpSubErr.put("code", 0);
                    tgrpSubErr.put("message", "");
                    result.put("gsdkError", tgrpSubErr);
                    if (addedInfos != null && addedInfos.length != 0) {
                        result.put("addResPathList", RocketDownloaderUtils.resInfoArrayToResPathJsonArray(addedInfos));
                    }
                    if (deletedInfos != null && deletedInfos.length != 0) {
                        result.put("deleteResPathList", RocketDownloaderUtils.resInfoArrayToResPathJsonArray(deletedInfos));
                    }
                    if (modifiedInfos != null && modifiedInfos.length != 0) {
                        result.put("modifyResPathList", RocketDownloaderUtils.resInfoArrayToResPathJsonArray(modifiedInfos));
                    }
                } catch (JSONException ignore) {
                }
                resultJson = result.toString();
                Logger.d("DownloaderAgent", "init result: true, " + resultJson);
                // Only the first successful downloader becomes current automatically; later ones
                // must be chosen with selectDownloaderInstance.
                if (nowDownloaderInstance == null) {
                    nowDownloaderInstance = downloader;
                    nowDownloaderId = downloaderId;
                }
                downloadListener.onInitResult(true, resultJson);
            }

            @Override
            public void onInitFail(int code, String error) {
                String result = RocketDownloaderUtils.getErrorMsg(code, error);

                // Releasing on failure removes the id from the map, so the id already returned by
                // init no longer selects anything.
                releaseDownloader(downloaderId);

                Logger.e("DownloaderAgent", "init result: false, " + result);
                downloadListener.onInitResult(false, result);
            }
        });
        // Settings are applied right after the init call, from this agent's params and not from
        // workerCount as set by setWorkerCount.
        downloader.init(builder.build());

        // 设置全局TGRP单任务下载任务的并发。
        downloader.setMaxParallelCount(initParams.workerCount);
        downloader.setOnlyWifi(initParams.isOnlyWifi);
        downloader.setRetryTime(initParams.retryTime);
        downloader.setThrottleNetSpeed(initParams.maxDownloadSpeed);

        // The id is returned before the init outcome is known; success or failure arrives only
        // through the listener.
        return downloaderId;
    }

    @Override
    public boolean selectDownloaderInstance(long downloaderId) {
        super.selectDownloaderInstance(downloaderId);
        // An unknown id leaves the current instance unchanged and returns false.
        if (downloaderInstanceMap.containsKey(downloaderId)) {
            nowDownloaderInstance = downloaderInstanceMap.get(downloaderId);
            nowDownloaderId = downloaderId;
            return true;
        }
        return false;
    }

    @Override
    public void unInit(String downloaderIdJsonArray) {
        super.unInit(downloaderIdJsonArray);
        // A null or empty argument releases every downloader. ConcurrentHashMap's key-set iterator
        // tolerates the removals releaseDownloader makes during the loop.
        if (downloaderIdJsonArray == null || downloaderIdJsonArray.isEmpty()) {
            Set<Long> downloaderIds = downloaderInstanceMap.keySet();
            for (Long id : downloaderIds) {
                releaseDownloader(id);
            }
            return;
        }
        try {
            // A string that is not a JSON array throws here, before the loop, so nothing at all is
            // released.
            JSONArray idArray = new JSONArray(downloaderIdJsonArray);
            for (int i = 0; i < idArray.length(); i++) {
                Object idObj = idArray.get(i);
                // An element that is neither a numeric string nor an integral number leaves the id
                // at -1. No downloader has that id, so releaseDownloader does nothing for it.
                long id = -1;
                if (idObj instanceof String) {
                    try {
                        id = Long.parseLong((String) idObj);
                    } catch (NumberFormatException ignore) {
                    }
                } else if (idObj instanceof Integer || idObj instanceof Long || idObj instanceof Short) {
                    // Integral boxed values become a long through their decimal text, e.g. Integer
                    // 5 gives 5L.
                    id = Long.parseLong(String.valueOf(idObj));
                }
                releaseDownloader(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e("DownloaderAgent", "unInit downloader has an exception: " + e);
            return;
        }

    }

    @Override
    public void finalize() {
        super.finalize();
        Logger.d("DownloaderAgent", "finalize and cleanup: call unInit(null)");
        // The maps are static, so this releases the downloaders of every agent object, not only
        // those this object created.
        this.unInit(null);
    }

    @Override
    public void setLogLevel(int logLevel) {
        super.setLogLevel(logLevel);

        // The log level is set on the shared TGRPService, not on a single downloader.
        TGRPService.getInstance().setLogLevel(logLevel);
    }

    @Override
    public int startDownload(String downloaderParams, IDownloaderListener downloadListener) {
        Logger.e("DownloaderAgent",
                 "TGRP downloader is not support download a single file!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // Single-file downloads only log an error, and 0 is returned rather than a task id.
        return 0;
    }

    @Override
    public int startBatchDownload(String downloaderParams, boolean showNotify, IDownloaderListener downloadListener) {
        Logger.d("DownloaderAgent", "startBatchDownload: downloadParams == " + downloaderParams + ", showNotify == " + showNotify);
        // Error codes: -999999 no current instance, -999998 params unparsable, -999997 empty path
        // list, -999996 unknown path, -999995 unknown type.
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "startBatchDownload: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return -999999;
        }

        int taskId;

        Gson gson = new Gson();
        RocketTGRPBatchDownloadParams batchDownloadParams;
        try {
            // Gson returns null for null or empty input, and a syntax error is mapped to null too,
            // so both cases end at the -999998 check below.
            batchDownloadParams = gson.fromJson(downloaderParams, RocketTGRPBatchDownloadParams.class);
        } catch (JsonSyntaxException e) {
            batchDownloadParams = null;
        }
        if (batchDownloadParams == null) {
            Logger.e("DownloaderAgent", "startBatchDownload: Gson parse download params failed!!!!!!!!!!!!!!!!!!!!!");
            return -999998;
        }

        /*
        Batch task types:
        | 0 | download all resources.
        | 1 | Download in batches according to the resource list.
        | 2 | Download in batches according to the resource directory.
        | 3 | Download in batches according to the resource label.
         */
        switch (batchDownloadParams.type) {
            case RocketTGRPBatchDownloadType.ByAllRes:
                taskId = nowDownloaderInstance.createBatchByAllRes(batchDownloadParams.isSequential);
                break;
            case RocketTGRPBatchDownloadType.ByResList: {
                // The list must be non-empty, and every path must resolve through getResInfo.
                if (batchDownloadParams.paths == null || batchDownloadParams.paths.length == 0) {
                    Logger.e("DownloaderAgent", "startBatchDownload: parse download params failed: paths is null!!!!!!!!!!!!!!!!!!!!!");
                    return -999997;
                }
                ResInfo[] resInfos = new ResInfo[batchDownloadParams.paths.length];
                for (int i = 0; i < batchDownloadParams.paths.length; i++) {
                    // The first path that does not resolve aborts the call, so no task is created
                    // for a partly valid list.
                    resInfos[i] = nowDownloaderInstance.getResInfo(batchDownloadParams.paths[i]);
                    if (resInfos[i] == null) {
                        Logger.e("DownloaderAgent",
                                 "startBatchDownload: parse download params failed: path '" + batchDownloadParams.paths[i] + "' not found!!!!!!!!!!!!!!!!!!!!!");
                        return -999996;
                    }
                }
                taskId = nowDownloaderInstance.createBatchByResList(resInfos, batchDownloadParams.isSequential);
                break;
            }
            case RocketTGRPBatchDownloadType.ByDirectory:
                // Directory and label are passed through unchecked; any validation is left to
                // TGRP.
                taskId = nowDownloaderInstance.createBatchByDirectory(batchDownloadParams.directory, batchDownloadParams.isSequential);
                break;
            case RocketTGRPBatchDownloadType.ByLabel:
                taskId = nowDownloaderInstance.createBatchByLabel(batchDownloadParams.label, batchDownloadParams.isSequential);
                break;
            default:
                Logger.e("DownloaderAgent", "startBatchDownload: parse download params failed: unknown download type '" + batchDownloadParams.type + "' !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                return -999995;

        }

        Logger.d("DownloaderAgent",
                 String.format(Locale.getDefault(),
                               "startBatchDownload: nowDownloaderInstance.setPriority(taskId: %d, priority: %d, policy: %d)",
                               taskId, Integer.MAX_VALUE - batchDownloadParams.priority, batchDownloadParams.policy));
        // The caller's priority is inverted: 10 becomes Integer.MAX_VALUE - 10 = 2147483637 and 0
        // becomes Integer.MAX_VALUE. A negative priority overflows, e.g. -1 wraps to
        // Integer.MIN_VALUE.
        nowDownloaderInstance.setPriority(taskId, Integer.MAX_VALUE - batchDownloadParams.priority, batchDownloadParams.policy);

        // Recorded under the current downloader id, so releaseDownloader can later find and
        // unregister this task's listener.
        taskStatusMap.put(nowDownloaderId + ":" + taskId, STATUS_INIT);

        // The bridge is registered before any start, so a task started on the next line already
        // has its listener.
        nowDownloaderInstance.
                registerBatchListener(taskId, new RocketTGRPBatchDownloadListenerBridge(nowDownloaderId, taskId, batchDownloadParams, downloadListener));

        // Without startDownloadImmediately the task only gets created and waits for resumeDownload
        // with the returned id.
        if (batchDownloadParams.startDownloadImmediately) {
            nowDownloaderInstance.startDownload(taskId);
        }
        return taskId;
    }

    @Override
    public void stopDownload(int taskId) {
        super.stopDownload(taskId);
        // Only logs after the base call; no TGRP task is stopped.
        Logger.w("DownloaderAgent", "stopDownload: TGRP does not support stopDownload!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    }

    @Override
    public void pauseDownload(int taskId) {
        super.pauseDownload(taskId);
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "pauseDownload: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return;
        }
        // The task id is passed as is to the current instance, so it should come from a task
        // created on that instance.
        nowDownloaderInstance.pauseDownload(taskId);
    }

    @Override
    public void resumeDownload(int taskId) {
        super.resumeDownload(taskId);
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "resumeDownload: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return;
        }
        // Resuming uses TGRP's startDownload, the same call that starts a new task.
        nowDownloaderInstance.startDownload(taskId);
    }

    /**
     * Not supported by TGRP; only logs a warning.
     *
     * @param taskId   the task id
     * @param netSpeed the net speed
     */
    @Override
    public void setThrottleNetSpeed(int taskId, long netSpeed) {
        super.setThrottleNetSpeed(taskId, netSpeed);
        // The per-task speed is never forwarded; setMaxDownloadSpeed throttles the whole current
        // instance instead.
        Logger.w("DownloaderAgent",
                 "setThrottleNetSpeed error: TGRP does not support setThrottleNetSpeed!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    }


    /**
     * Gets global download speed.
     *
     * @return the global download speed
     */
    @Override
    public long getGlobalDownloaderSpeed() {
        super.getGlobalDownloaderSpeed();
        // Returns the shared static value; this class only reads it and never writes it.
        return globalDownloadSpeed.get();
    }

    /**
     * TGRP不支持停止所有下载任务，仅输出警告。
     *
     * @param isDeleteDownloadedFile ignored, since nothing is stopped
     */
    @Override
    public void stopAll(boolean isDeleteDownloadedFile) {
        // Does not call the base class, and the flag has no effect.
        Logger.w("DownloaderAgent",
                 "stopAll error: TGRP does not support stopAll!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    }

    @Override
    public long setMaxDownloadSpeed(long speed) {
        super.setMaxDownloadSpeed(speed);
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "setMaxDownloadSpeed: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return -999999;
        }
        // Returns the requested speed itself, not a value read back from TGRP.
        nowDownloaderInstance.setThrottleNetSpeed(speed);
        return speed;
    }

    /**
     * Sets only wifi.
     *
     * @param wifi 是否仅在wifi状态下进行文件下载。
     */
    @Override
    public void setOnlyWifi(boolean wifi) {
        super.setOnlyWifi(wifi);

        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "setOnlyWifi: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return;
        }
        // The base call runs even when no instance is current, so the setting is not applied to
        // TGRP in that case.
        nowDownloaderInstance.setOnlyWifi(wifi);
    }

    @Override
    public void setPriority(int taskId, int priority, int policy) {
        super.setPriority(taskId, priority, policy);
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "setPriority: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return;
        }
        // Same inversion as startBatchDownload: priority 3 is sent as Integer.MAX_VALUE - 3.
        nowDownloaderInstance.setPriority(taskId, Integer.MAX_VALUE - priority, policy);
    }

    /**
     * Per agent object, unlike the static downloader state; defaults to 5 until init or
     * setWorkerCount changes it.
     */
    private int workerCount = 5;

    @Override
    public void setWorkerCount(int max) {
        // Stored before the guard, so getWorkerCount reflects the new value even when no instance
        // is current; the next init overwrites it.
        workerCount = max;
        Logger.d("DownloaderAgent", "setWorkerCount: count == " + max);
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "setWorkerCount: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return;
        }
        nowDownloaderInstance.setMaxParallelCount(max);
    }

    @Override
    public int getWorkerCount() {
        return workerCount;
    }


    /**
     * Delete res boolean.
     *
     * @param absPath the abs path
     * @return the boolean
     */
    @Override
    public boolean deleteRes(String absPath) {
        super.deleteRes(absPath);

        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "deleteRes: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return false;
        }
        // Deletion goes through TGRP for the current instance only.
        return nowDownloaderInstance.deleteRes(absPath);
    }

    /**
     * Gets the resource info of a file.
     *
     * @param fileName the file name
     * @return JSON
     */
    @Override
    public String getResInfo(String fileName) {
        super.getResInfo(fileName);

        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "getResInfo: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return "{}";
        }
        // Looked up on the current instance only; a name known only to another instance is not
        // found.
        return RocketDownloaderUtils.resInfoToJson(nowDownloaderInstance.getResInfo(fileName)).toString();
    }

    /**
     * Get res count long.
     *
     * @return the long
     */
    @Override
    public long getResCount() {
        super.getResCount();
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "getResCount: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            // Zero is returned both when no instance is current and when the instance has no
            // resources.
            return 0;
        }
        return nowDownloaderInstance.getResCount();
    }

    /**
     * Check if res file downloaded boolean.
     *
     * @param path the path
     * @return the boolean
     */
    @Override
    public boolean checkIfResFileDownloaded(String path) {
        super.checkIfResFileDownloaded(path);
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "checkIfResFileDownloaded: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return false;
        }
        return nowDownloaderInstance.isResFileDownloaded(path);
    }

    /**
     * Check if res file correct boolean.
     *
     * @param fileName the file name
     * @return the boolean
     */
    @Override
    public boolean checkIfResFileCorrect(String fileName) {
        super.checkIfResFileCorrect(fileName);
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "checkIfResFileCorrect: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return false;
        }
        return nowDownloaderInstance.isResFileCorrect(fileName);
    }

    /**
     * 全部的Res信息
     *
     * @return Json of resources map
     */
    @Override
    public String getResInfoList() {
        super.getResInfoList();
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "getResInfoList: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return "{}";
        }
        JSONObject map = new JSONObject();
        ResInfo[] resInfos = nowDownloaderInstance.getResInfoList();
        if (resInfos == null) {
            return "{}";
        }
        for (ResInfo resInfo : resInfos) {
            try {
                // Keyed by absolute path, so a repeated path keeps only its last entry, and an
                // entry that fails to serialize is skipped.
                map.put(resInfo.getAbsPath(), RocketDownloaderUtils.resInfoToJson(resInfo));
            } catch (JSONException e) {
            }
        }
        return map.toString();
    }


    /**
     * Gets res path list.
     *
     * @return the res path list
     */
    @Override
    public String getResPathList() {
        super.getResPathList();
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "getResPathList: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return "[]";
        }
        ResInfo[] resInfos = nowDownloaderInstance.getResInfoList();
        // The returned array follows TGRP's order for the current instance.
        JSONArray resPathJsonArray = RocketDownloaderUtils.resInfoArrayToResPathJsonArray(resInfos);
        return resPathJsonArray.toString();
    }

    @Override
    public String getResPathListByLabel(String label) {
        super.getResPathListByLabel(label);
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "getResPathListByLabel: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return "[]";
        }
        // Only resources carrying the given label on the current instance are listed.
        ResInfo[] resInfos = nowDownloaderInstance.getResInfoListByLabel(label);
        JSONArray resPathJsonArray = RocketDownloaderUtils.resInfoArrayToResPathJsonArray(resInfos);
        return resPathJsonArray.toString();
    }

    @Override
    public String getDownloadedResPathList() {
        super.getDownloadedResPathList();
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "getDownloadedResPathList: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return "[]";
        }
        // Lists only resources the current instance already reports as downloaded; the next method
        // lists the rest.
        ResInfo[] resInfos = nowDownloaderInstance.getDownloadedResInfoList();
        JSONArray resPathJsonArray = RocketDownloaderUtils.resInfoArrayToResPathJsonArray(resInfos);
        return resPathJsonArray.toString();
    }

    @Override
    public String getNotDownloadedResPathList() {
        super.getNotDownloadedResPathList();
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "getNotDownloadedResPathList: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return "[]";
        }
        ResInfo[] resInfos = nowDownloaderInstance.getNotDownloadedResInfoList();
        JSONArray resPathJsonArray = RocketDownloaderUtils.resInfoArrayToResPathJsonArray(resInfos);
        return resPathJsonArray.toString();
    }

    @Override
    public String checkPathList(String pathListJsonStr) {
        super.checkPathList(pathListJsonStr);
        if (nowDownloaderInstance == null || nowDownloaderId < 0) {
            Logger.e("DownloaderAgent",
                     "getIllegalPathList: now downloader is null, please `Init` or `Select` an valid downloader instance!!!!!!!!!!!!!!!!!!!!!");
            return "{}";
        }
        JSONObject result = new JSONObject();
        JSONArray existPathJsonArray = new JSONArray();
        JSONArray nonexistentPathJsonArray = new JSONArray();
        try {
            // Each path is sorted into one of two arrays, e.g. ["a", "b"] with only "a" known
            // gives {"existPaths":["a"],"nonexistentPaths":["b"]}. Malformed input returns "{}".
            JSONArray pathListJsonArray = new JSONArray(pathListJsonStr);
            for (int i = 0; i < pathListJsonArray.length(); i++) {
                String path = pathListJsonArray.getString(i);
                ResInfo resInfo = nowDownloaderInstance.getResInfo(path);
                if (resInfo == null) {
                    nonexistentPathJsonArray.put(path);
                } else {
                    existPathJsonArray.put(path);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e("DownloaderAgent", "getIllegalPathList error: parse json error!");
            return "{}";
        }
        try {
            result.put("existPaths", existPathJsonArray);
            result.put("nonexistentPaths", nonexistentPathJsonArray);
        } catch (Exception ignore) {
        }
        return result.toString();
    }

    @Override
    public boolean isUseDefault() {
        // Always false, so this agent never reports itself as the default.
        return false;
    }
}
