// Stand-in for the vendor SDK's voice message settings: kept as given, with the listeners that hear the answers.
package com.bytedance.ttgame.module.voice.api;

import java.util.concurrent.TimeUnit;

public class VoiceMessageConfig {
    private String voiceStorePath;
    private long expireMillis;
    private int playMode;
    IRecordVoiceListener recordListener;
    IPlayVoiceListener playListener;

    public static class Builder {
        private final VoiceMessageConfig config = new VoiceMessageConfig();

        public Builder setVoiceStorePath(String path) {
            config.voiceStorePath = path;
            return this;
        }

        public Builder setExpireTime(int time, TimeUnit unit) {
            config.expireMillis = unit.toMillis(time);
            return this;
        }

        public Builder setPlayMode(int mode) {
            config.playMode = mode;
            return this;
        }

        public Builder setRecordVoiceListener(IRecordVoiceListener listener) {
            config.recordListener = listener;
            return this;
        }

        public Builder setPlayVoiceListener(IPlayVoiceListener listener) {
            config.playListener = listener;
            return this;
        }

        public VoiceMessageConfig build() {
            return config;
        }
    }
}
