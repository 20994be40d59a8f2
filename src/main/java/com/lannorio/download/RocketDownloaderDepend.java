/*
 * Supplies the downloader's app id, channel, device id, server region and setting string, taken
 * from an optional JSON object. Any value left empty or negative falls back to ChannelAgent when
 * its getter is called.
 */
package com.lannorio.download;

import android.content.Context;

import com.lannorio.android.OasisApplication;
import com.lannorio.channel.ChannelAgent;

import org.json.JSONObject;

/**
 * RocketSDK依赖类
 */
public class RocketDownloaderDepend {
    protected String Tag = "RocketDownloaderDepend";
    private final Context context;
    private String appId = null;
    private String appChannel = null;
    private String setting = "";
    private int serverRegion = -1;

    public RocketDownloaderDepend() {
        context = OasisApplication.getOasisApplicationContext();
    }

    public RocketDownloaderDepend(JSONObject depend) {
        this();
        appId = depend.optString("appId");
        appChannel = depend.optString("appChannel");
        setting = depend.optString("setting");
        // A missing key yields -999999. Like the no-argument default of -1, it is negative, so
        // getServerRegion goes to ChannelAgent.
        serverRegion = depend.optInt("serverRegion", -999999);
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        if (appId == null || appId.isEmpty()) {
            appId = ChannelAgent.getInstance().getAppId();
        }
        return appId;
    }

    public String getAppChannel() {
        // Unlike getAppId, the fallback is not stored, so ChannelAgent is asked on every call
        // while no channel was given.
        if (appChannel == null || appChannel.isEmpty()) {
            return ChannelAgent.getInstance().getChannelOp();
        }
        return appChannel;
    }

    public String getDeviceId() {
        return ChannelAgent.getInstance().getDeviceID();
    }

    public int getServerRegion()  {
        // A fetched region is cached only in effect when ChannelAgent returns zero or more; a
        // negative result is fetched again on the next call.
        if (serverRegion < 0) {
            serverRegion = ChannelAgent.getInstance().getServerRegion();
        }
        return serverRegion;
    }

    public String getDownloadSetting() {
        // A null setting becomes an empty string, so callers always receive a non-null value.
        if (setting == null || setting.isEmpty()) {
            setting = "";
        }
        return setting;
    }
}
