// Stand-in for the vendor SDK's link gift answer: the rewards and the progress of the gift's activity.
package com.bytedance.ttgame.module.cdkey.api;

public class GMGiftExchangeResult {
    public static class DataBean {
        private Object rewards;
        private Object process;

        public Object getRewards() {
            return rewards;
        }

        public Object getProcess() {
            return process;
        }
    }
}
