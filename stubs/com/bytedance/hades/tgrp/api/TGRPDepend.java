// Stand-in for the Hades TGRP resource downloader: what the host app tells the service about itself.
package com.bytedance.hades.tgrp.api;

import android.content.Context;

public interface TGRPDepend {
    Context getContext();

    String getAppId();

    String getAppChannel();

    String getDeviceId();

    int getServerRegion();

    String getDownloadSetting();
}
