// Stand-in for the vendor SDK's UDP acceleration service: acceleration needs the vendor's network, so it only keeps what the game sets.
package com.bytedance.ttgame.module.geas.api;

import java.util.HashMap;
import java.util.Map;

public class GeasService implements IGeasService {
    /** The category and scene started, null when ended. */
    public String category, scene;
    public final Map<String, Object> extraParams = new HashMap<>();

    @Override
    public void startManually(String category, String scene) {
        this.category = category;
        this.scene = scene;
    }

    @Override
    public void endManually() {
        category = null;
        scene = null;
    }

    @Override
    public void setExtraParams(Map<String, Object> params) {
        extraParams.putAll(params);
    }
}
