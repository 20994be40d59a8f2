// Stand-in for the vendor SDK's crash-report service interface.
package com.bytedance.ttgame.module.crash.api;

import java.util.HashMap;
import java.util.Map;

public interface ICrashService {
    void reportCrash(String reason, String category, String traceInfo);

    void reportCrash(String name, String description, String message, HashMap<String, HashMap<String, String>> customFrames, Map<String, Object> filters);

    void addCustomParams(Map<String, String> params);

    void addTags(Map<String, String> tags);
}
