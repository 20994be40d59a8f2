/*
 * Supplies the downloader library with its host-side values. The context is captured once in the
 * constructor, so the application context must already be set when an instance is built. App id,
 * channel, device id and region are fetched from ChannelAgent on each call. Events are forwarded
 * to AnalyticsAgent. The setting string is fixed at construction; RocketDownloaderAgent passes an
 * empty one.
 */
package com.lannorio.download;

import android.content.Context;

import com.bytedance.ttgame.downloader.DownloaderDepend;
import com.lannorio.analytics.AnalyticsAgent;
import com.lannorio.android.OasisApplication;
import com.lannorio.channel.ChannelAgent;

import org.json.JSONObject;

public class OasisDownloaderDepend implements DownloaderDepend {
    private final Context context;

    private final String setting;

    public OasisDownloaderDepend(String setting) {
        context = OasisApplication.getOasisApplicationContext();
        this.setting = setting;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAppId() {
        return ChannelAgent.getInstance().getAppId();
    }

    @Override
    public String getAppChannel() {
        return ChannelAgent.getInstance().getChannelOp();
    }

    @Override
    public String getDeviceId() {
        return ChannelAgent.getInstance().getDeviceID();
    }

    @Override
    public int getServerRegion() {
        return ChannelAgent.getInstance().getServerRegion();
    }

    @Override
    public String getDownloadSetting() {
        return setting;
    }

    @Override
    public void reportEvent(String event, JSONObject params) {
        AnalyticsAgent.getInstance().reportEvent(event, params);
    }

    @Override
    public boolean needInitTTNet() {
        // Always false, so the library is told not to run its own TTNet initialisation.
        return false;
    }
}
