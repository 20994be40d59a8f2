// Stand-in for the Hades downloader library: several file downloads run as one task, one file after another.
package com.bytedance.hades.downloader.api.data;

import java.util.List;

public class DownloadMultiConfig {
    public List<DownloadConfig> configs;
    public String notificationName = "";
    public boolean showNotification;

    public static class Builder {
        private final DownloadMultiConfig config = new DownloadMultiConfig();

        public Builder(List<DownloadConfig> configs) {
            config.configs = configs;
        }

        public Builder setNotificationName(String name) { config.notificationName = name; return this; }
        public Builder setShowNotification(boolean show) { config.showNotification = show; return this; }

        public DownloadMultiConfig build() {
            return config;
        }
    }
}
