// Stand-in for the Hades TGRP resource downloader: one resource of the list and where it lives on disk.
package com.bytedance.hades.tgrp.api;

public class ResInfo {
    private final String absPath;
    private final String resPath;
    private final String md5;
    private final long dataLength;
    final String label;

    ResInfo(String absPath, String resPath, String md5, long dataLength, String label) {
        this.absPath = absPath;
        this.resPath = resPath;
        this.md5 = md5;
        this.dataLength = dataLength;
        this.label = label;
    }

    public String getAbsPath() { return absPath; }
    public String getResPath() { return resPath; }
    public String getMd5() { return md5; }
    public long getDataLength() { return dataLength; }
}
