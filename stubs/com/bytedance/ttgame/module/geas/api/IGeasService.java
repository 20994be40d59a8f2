// Stand-in for the vendor SDK's UDP acceleration service interface.
package com.bytedance.ttgame.module.geas.api;

import java.util.Map;

public interface IGeasService {
    void startManually(String category, String scene);

    void endManually();

    void setExtraParams(Map<String, Object> params);
}
