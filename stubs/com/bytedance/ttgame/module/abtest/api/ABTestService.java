// Stand-in for the vendor SDK's AB-test service: experiments registered here answer their default value.
package com.bytedance.ttgame.module.abtest.api;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ABTestService implements IABTestService {
    private final Map<String, String> experiments = new ConcurrentHashMap<>();
    /** Kept; no settings arrive without the vendor server, so none is called. */
    private final List<ABSettingUpdateListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerListener(ABSettingUpdateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void registerExperiment(String key, String description, String owner, String defaultValue) {
        experiments.put(key, defaultValue);
    }

    @Override
    public String getExperimentValue(String key) {
        return experiments.get(key);
    }
}
