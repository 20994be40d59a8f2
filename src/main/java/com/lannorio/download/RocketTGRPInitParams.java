/*
 * Public, serializable settings for setting up a TGRP downloader. The defaults are subPath "tgrp",
 * three retries, five workers, no Wi-Fi-only limit and maxDownloadSpeed 0.
 */
package com.lannorio.download;

import java.io.Serializable;

public class RocketTGRPInitParams implements Serializable {
    public String tgrpName = "OasisTGRPDownloader";
    public String rootPath = null;
    public String subPath = "tgrp";
    public String url = null;
    public String[] backUpHosts = null;
    public String[] diffPatchUrls = null;
    public String[] incrementalPackUrls = null;
    public String resJson = null;
    public boolean isOnlyWifi = false;
    public int retryTime = 3;
    public long maxDownloadSpeed = 0;
    public int workerCount = 5;
}
