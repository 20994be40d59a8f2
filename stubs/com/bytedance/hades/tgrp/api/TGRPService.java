// Stand-in for the Hades TGRP resource downloader: the service that hands out one downloader per resource folder.
package com.bytedance.hades.tgrp.api;

import android.content.Context;

import java.io.File;

public class TGRPService {
    private static TGRPService instance;
    private static TGRPDepend depend;
    private int logLevel;

    public static void init(TGRPDepend tgrpDepend) {
        depend = tgrpDepend;
    }

    public static synchronized TGRPService getInstance() {
        if (instance == null) {
            instance = new TGRPService();
        }
        return instance;
    }

    /** Resources of this downloader live under rootPath/subPath; the service must be initialised first. */
    public TGRPDownloader obtain(Context context, String name, String rootPath, String subPath) {
        if (depend == null) {
            throw new IllegalStateException("TGRPService.init was not called");
        }
        return new TGRPDownloader(context, name, new File(rootPath, subPath));
    }

    public void release(TGRPDownloader downloader) {
        downloader.release();
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }
}
