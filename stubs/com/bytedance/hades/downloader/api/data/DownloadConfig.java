// Stand-in for the Hades downloader library: what one file download is (url, where to save it, rules).
package com.bytedance.hades.downloader.api.data;

import java.util.ArrayList;

public class DownloadConfig {
    public String url;
    public String savePath = "";
    public String fileName = "";
    public boolean onlyWifi;
    public int retryCount;
    public ArrayList<String> backupHosts = new ArrayList<>();
    public int backupHostRetryCount;
    /** Bytes per second, 0 for no limit. */
    public int throttleNetSpeed;
    public int throttleSmoothness;
    public long startOffset;
    /** Last byte wanted (inclusive), 0 for the end of the file. */
    public long endOffset;
    public String downloadSetting = "";
    public boolean showNotification;
    public String notificationName = "";
    /** true: download again even when the file is already there. */
    public boolean overWrite;
    public String md5 = "";
    public long expectFileLength;

    public static class Builder {
        private final DownloadConfig config = new DownloadConfig();

        public Builder(String url) {
            config.url = url;
        }

        public Builder setSavePath(String savePath) { config.savePath = savePath; return this; }
        public Builder setFileName(String fileName) { config.fileName = fileName; return this; }
        public Builder setOnlyWifi(boolean onlyWifi) { config.onlyWifi = onlyWifi; return this; }
        public Builder setRetryCount(int retryCount) { config.retryCount = retryCount; return this; }
        public Builder setBackupHosts(ArrayList<String> backupHosts) { config.backupHosts = backupHosts; return this; }
        public Builder setBackupHostRetryCount(int count) { config.backupHostRetryCount = count; return this; }
        public Builder setThrottleNetSpeed(int speed) { config.throttleNetSpeed = speed; return this; }
        public Builder setThrottleSmoothness(int smoothness) { config.throttleSmoothness = smoothness; return this; }
        public Builder setStartOffset(long startOffset) { config.startOffset = startOffset; return this; }
        public Builder setEndOffset(long endOffset) { config.endOffset = endOffset; return this; }
        public Builder setDownloadSetting(String setting) { config.downloadSetting = setting; return this; }
        public Builder setShowNotification(boolean show) { config.showNotification = show; return this; }
        public Builder setNotificationName(String name) { config.notificationName = name; return this; }
        public Builder setOverWrite(boolean overWrite) { config.overWrite = overWrite; return this; }
        public Builder setMd5(String md5) { config.md5 = md5; return this; }
        public Builder setExpectFileLength(long length) { config.expectFileLength = length; return this; }

        public DownloadConfig build() {
            return config;
        }
    }
}
