/*
 * Keeps one downloader agent per supported downloader type in a static map keyed by the enum
 * ordinal. createInstance must run before getInstance. For each type it loads a class named in a
 * string resource, and uses DefaultDownloaderAgent when that name is empty or loading fails. Each
 * agent registers with the application and activity listener registries when constructed and
 * unregisters in finalize. Five methods are abstract; the rest only log their arguments and return
 * fixed placeholder values for subclasses to override.
 */
package com.lannorio.downloader;

import android.content.Context;
import android.util.Log;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class DownloaderAgent implements ActivityListener, ApplicationListener {
    /**
     * While this is true, the AssertionError guards in createInstance and getInstance are skipped.
     */
    private static final boolean assertionsOff = true;
    
    public static final String Tag = "DownloaderAgent";
    
    /**
     * Keyed by ESupportDownloaderType.ordinal(); it stays null until createInstance runs.
     */
    static protected Map<Integer, DownloaderAgent> instances;
    
    /**
     * A weak reference does not keep the context alive, so get() can return null once the context
     * is collected.
     */
    static protected WeakReference<Context> appContext;

    /**
     * Reads the class name from resId and creates it through its no-argument constructor. An empty
     * name, or any exception such as a missing class, a failing constructor or a
     * ClassCastException from a class that is not a DownloaderAgent, leaves agent null. The
     * default agent then takes the slot, so each type ends with an entry.
     */
    static private void createAgent(Context context, ESupportDownloaderType type, int resId) {
        DownloaderAgent agent = null;
        
        try {
            String className = context.getString(resId);
            if (className.length() > 0) {
                Log.i(Tag, type.name() + ": Create the DownloaderAgent:" + className);
                Class<?> agentClass = Class.forName(className);
                // The cast happens before the put, so a class of the wrong type never reaches the
                // map.
                agent = (DownloaderAgent) agentClass.newInstance();
                instances.put(type.ordinal(), agent);
            }
        } catch (Exception e) {
            Log.e(Tag, type.name() + ": Create downloader agent failed.", e);
        }
        
        if (agent == null) {
            Log.i(Tag, type.name() + ": Create default DownloaderAgent.");
            agent = new DefaultDownloaderAgent();
            instances.put(type.ordinal(), agent);
        }
    }
    
    static public void createInstance(Context context) {
        if (!assertionsOff && instances != null) {
            throw new AssertionError();
        }
        
        // Each call replaces the whole map, dropping the agents from any earlier call.
        instances = new HashMap<Integer, DownloaderAgent>();
        // Hades is created before TGRP, so their constructors register listeners in that order.
        createAgent(context, ESupportDownloaderType.Hades, R.string.hades_downloader_agent_class);
        createAgent(context, ESupportDownloaderType.TGRP, R.string.tgrp_downloader_agent_class);
        // The context is stored only after both agents are built. On the first call, agent
        // constructors see appContext as null.
        appContext = new WeakReference<Context>(context);
    }
    
    /**
     * Static and shared by every agent type; the accessor returns this live set, so changes made
     * through it are seen everywhere.
     */
    static protected final Set<Integer> downloadingTaskIdSet = new HashSet<Integer>();
    static public Set<Integer> downloadingTaskIdSet() {
        return downloadingTaskIdSet;
    }
    
    /**
     * Same sharing rule as the task id set: one map for all agent types, returned live by its
     * accessor.
     */
    static protected final Map<String, Integer> downloadingUrlMap = new HashMap<String, Integer>();
    static public Map<String, Integer> getDownloadingUrlMap() {
        return downloadingUrlMap;
    }
    
    /**
     * Takes an ordinal, for example ESupportDownloaderType.TGRP.ordinal(). An unknown key returns
     * null. With the guard off, a call before createInstance throws NullPointerException from the
     * null map.
     */
    static public DownloaderAgent getInstance(int downloaderType) {
        if (!assertionsOff && instances == null) {
            throw new AssertionError();
        }
        
        return instances.get(downloaderType);
    }
    
    /**
     * Runs for reflectively created subclasses too, so every agent is registered as soon as it
     * exists.
     */
    public DownloaderAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * Unregisters in the reverse order of registration. It runs only when the garbage collector
     * finalizes the object, so its timing is not fixed.
     */
    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }
    
    abstract public void stopAll(boolean clearFiles);
    abstract public boolean isUseDefault();
    
    /**
     * 设置全局的下载并发线程数
     * @param count
     */
    abstract public void setWorkerCount(int count);
    
    abstract public int getWorkerCount();
    
    /**
     * 获取可支持下载的总资源数
     * @return
     */
    public long getResCount() {
        Logger.d(Tag, "getResCount");
        return 0;
    }
    
    /**
     * 获取所有可支持下载的资源路径
     * @return
     */
    public String getResPathList() {
        Logger.d(Tag, "getResPathList");
        // "{}" is an empty JSON object, the placeholder every JSON-returning method here uses.
        return "{}";
    }
    
    /**
     * 获取所有可支持下载的资源信息列表
     * @return
     */
    public String getResInfoList() {
        Logger.d(Tag, "getResInfoList");
        return "{}";
    }
    
    /**
     * 获取所有已下载的资源路径
     * @return
     */
    public String getDownloadedResPathList() {
        Logger.d(Tag, "getDownloadedResPathList");
        return "{}";
    }
    
    /**
     * 获取所有未下载的资源
     * @return
     */
    public String getNotDownloadedResPathList() {
        Logger.d(Tag, "getNotDownloadedResPathList");
        return "{}";
    }
    
    /**
     * 从输入的资源路径列表中，找出所有未能识别的资源路径，并返回Json字符串
     * @param pathList
     * @return
     */
    public String checkPathList(String pathList) {
        Logger.d(Tag, "getIllegalPath: sourcePathList == " + pathList);
        return "{}";
    }
    
    /**
     * 检查输入路径的文件，是否已下载完成
     * @param path
     * @return
     */
    public boolean checkIfResFileDownloaded(String path) {
        Logger.d(Tag, "checkIfResFileDownloaded: path == " + path);
        // The base answer is true for any path, including null, until a subclass overrides it.
        return true;
    }
    
    /**
     * 检查输入路径的文件是否正确
     * @param path
     * @return
     */
    public boolean checkIfResFileCorrect(String path) {
        Logger.d(Tag, "checkIfResFileCorrect: path == " + path);
        return true;
    }
    
    /**
     * 获取指定资源的信息，返回Json字符串
     * @param path
     * @return
     */
    public String getResInfo(String path) {
        Logger.d(Tag, "getResInfo: path == " + path);
        return "{}";
    }
    
    /**
     * 删除指定的资源文件
     * @param path
     * @return
     */
    public boolean deleteRes(String path) {
        Logger.d(Tag, "deleteRes: path == " + path);
        // Reports success without deleting anything.
        return true;
    }
    
    /**
     * 通过标签，找出相匹配的资源路径列表，并返回Json字符串
     * @param label
     * @return
     */
    public String getResPathListByLabel(String label) {
        Logger.d(Tag, "getResPathListByLabel: label == " + label);
        return "{}";
    }
    
    /***************************************************************************************
     * 以下接口为下载器提供下载服务，如下载的启动，取消，选择及优先级调整
     ***************************************************************************************/
    public int startDownload(String downloadParams, IDownloaderListener downloaderListener) {
        Logger.d(Tag, "startDownload: downloadParams == " + downloadParams + ", IDownloaderListener == " + downloaderListener);
        // Returns 0 without starting a task; the listener is only logged.
        return 0;
    }

    public void stopDownload(String url) {
        Logger.d(Tag, "stopDownload: url == " + url);
    }

    public void stopDownload(int taskId) {
        Logger.d(Tag, "stopDownload: taskId == " + taskId);
    }

    public void pauseDownload(String url) {
        Logger.d(Tag, "pauseDownload: url == " + url);
    }

    public void pauseDownload(int taskId) {
        Logger.d(Tag, "pauseDownload: taskId == " + taskId);
    }

    public void resumeDownload(int taskId) {
        Logger.d(Tag, "resumeDownload: taskId == " + taskId);
    }

    public void resumeDownload(String url) {
        Logger.d(Tag, "resumeDownload: url == " + url);
    }

    /**
     * 设置下载任务的优先级
     * @param taskId
     * @param priority
     * @param policy
     */
    public void setPriority(int taskId, int priority, int policy) {
        Logger.d(Tag, "setPriority: taskId == " + taskId + ", priority == " + priority + "policy == " + policy);
    }

    /**
     * 设置最大下载速度
     * @param speed
     * @return
     */
    public long setMaxDownloadSpeed(long speed) {
        Logger.d(Tag, "setMaxDownloadSpeed: maxSpeed == " + speed);
        // Returns 0 and applies no limit.
        return 0;
    }

    /** 启动批量下载任务
     *
     * @param downloadParams
     * @param showNotification
     * @param listener 批量任务回调
     * @return
     */
    public abstract int startBatchDownload(String downloadParams, boolean showNotification, IDownloaderListener listener);

    /**
     * 设置单个任务限速
     * @param taskId
     * @param speed
     */
    public void setThrottleNetSpeed(int taskId, long speed) {
        Logger.d(Tag, "setThrottleNetSpeed: taskId == " + taskId + ", throttleNetSpeed == " + speed);
    }

    /**
     * 设置单个任务限速
     * @param url
     * @param speed
     */
    public void setThrottleNetSpeed(String url, long speed) {
        Logger.d(Tag, "setThrottleNetSpeed: url == " + url + ", throttleNetSpeed == " + speed);
    }

    public void setOnlyWifi(int taskId, boolean isOnlyWifi) {
        Logger.d(Tag, "setOnlyWifi: taskId == " + taskId + ", isOnlyWifi == " + isOnlyWifi);
    }

    public void setOnlyWifi(String url, boolean isOnlyWifi) {
        Logger.d(Tag, "setOnlyWifi: url == " + url + ", isOnlyWifi == " + isOnlyWifi);
    }

    public void setOnlyWifi(boolean isOnlyWifi) {
        Logger.d(Tag, "setOnlyWifi: isOnlyWifi == " + isOnlyWifi);
    }

    /**
     * 获取全局下载器的当前下载速率
     * @return
     */
    public long getGlobalDownloaderSpeed() {
        Logger.d(Tag, "getGlobalDownloaderSpeed");
        return 0;
    }
    
    /**
     * 设置日志的显示级别
     * @param level
     */
    public void setLogLevel(int level) {
        Logger.d(Tag, "setLogLevel: level == " + level);
    }
    
    /**
     *  设置当前使用的下载器
     * @param downloaderId
     * @return 是否设置成功
     */
    public boolean selectDownloaderInstance(long downloaderId) {
        Logger.d(Tag, "selectDownloaderInstance: downloaderId == " + downloaderId);
        return true;
    }

    /**
     *  初始化下载引擎
     * @param initParams
     * @param downloaderListener 下载引擎初始化回调
     * @return
     */
    public long init(String initParams, IDownloaderInitListener downloaderListener) {
        Logger.d(Tag, "init: params == " + initParams);
        // Returns 1L and never calls the listener.
        return 1L;
    }
    
    /**
     * 卸载下载器引擎
     * @param params
     */
    public void unInit(String params) {
        Logger.d(Tag, "unInit: params == " + params);
    }
    
    /**
     * 下载器获取版本号
     * @return
     */
    public String getVersion() {
        // Unlike the other defaults, it returns an empty string without logging.
        return "";
    }
    
    
}
