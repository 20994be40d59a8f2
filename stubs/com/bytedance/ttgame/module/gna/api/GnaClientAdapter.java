// Stand-in for the vendor SDK's network-acceleration client settings, which the app fills in.
package com.bytedance.ttgame.module.gna.api;

import android.app.Application;
import android.content.Context;

public abstract class GnaClientAdapter {
    protected final Application application;

    public GnaClientAdapter(Application application) {
        this.application = application;
    }

    public abstract Context getContext();

    public abstract String getAppId();

    public abstract String getAppName();

    public abstract String getChannel();

    public abstract String getVersionCode();

    public abstract String getVersionName();

    public abstract String getTNCHostFirst();

    public abstract String getTNCHostSecond();

    public abstract String getTNCHostThird();

    public abstract String getDeviceId();

    public abstract String getUserId();

    public abstract String getDefaultTncConfig();

    public abstract boolean enableVerboseLog();
}
