// Stand-in for the vendor SDK's AB-test service interface.
package com.bytedance.ttgame.module.abtest.api;

public interface IABTestService {
    void registerListener(ABSettingUpdateListener listener);

    void registerExperiment(String key, String description, String owner, String defaultValue);

    String getExperimentValue(String key);
}
