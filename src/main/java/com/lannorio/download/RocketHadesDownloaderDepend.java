/*
 * Adapts the shared RocketDownloaderDepend to the library's DownloaderDepend interface. Both
 * constructors set Tag to this class's name, and each interface getter returns the parent's value
 * unchanged.
 */
package com.lannorio.download;

import android.content.Context;

import com.bytedance.hades.downloader.api.DownloaderDepend;

import org.json.JSONObject;

public class RocketHadesDownloaderDepend extends RocketDownloaderDepend implements DownloaderDepend {
    public RocketHadesDownloaderDepend() {
        super();
        Tag = "RocketHadesDownloaderDepend";
    }

    /**
     * Used by init when params carry a dependConfig; the no-argument constructor serves the
     * automatic init after GSDK.
     */
    public RocketHadesDownloaderDepend(JSONObject params) {
        super(params);
        Tag = "RocketHadesDownloaderDepend";
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public String getAppId() {
        return super.getAppId();
    }

    @Override
    public String getAppChannel() {
        return super.getAppChannel();
    }

    @Override
    public String getDeviceId() {
        return super.getDeviceId();
    }

    @Override
    public int getServerRegion() {
        return super.getServerRegion();
    }

    @Override
    public String getDownloadSetting() {
        return super.getDownloadSetting();
    }
}
