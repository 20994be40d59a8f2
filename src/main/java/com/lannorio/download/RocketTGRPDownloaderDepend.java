/*
 * Adapts RocketDownloaderDepend to TGRP's TGRPDepend interface. Each override forwards unchanged
 * to the inherited method, so context, app id, channel, device id, server region and download
 * settings all come from the base class. Both constructors set the inherited Tag after base
 * construction. The JSON constructor first passes its parameters to the base class.
 */
package com.lannorio.download;

import android.content.Context;

import com.bytedance.hades.tgrp.api.TGRPDepend;

import org.json.JSONObject;

public class RocketTGRPDownloaderDepend extends RocketDownloaderDepend implements TGRPDepend {
    public RocketTGRPDownloaderDepend() {
        Tag = "RocketTGRPDownloaderDepend";
    }
    public RocketTGRPDownloaderDepend(JSONObject paramsJson) {
        super(paramsJson);
        Tag = "RocketTGRPDownloaderDepend";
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
