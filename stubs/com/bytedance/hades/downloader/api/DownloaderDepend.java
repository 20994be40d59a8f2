// Stand-in for the Hades downloader library: what the host app tells the downloader about itself.
package com.bytedance.hades.downloader.api;

import android.content.Context;

public interface DownloaderDepend {
    Context getContext();

    String getAppId();

    String getAppChannel();

    String getDeviceId();

    int getServerRegion();

    String getDownloadSetting();
}
