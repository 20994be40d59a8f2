// Stand-in for the vendor SDK's crash-report service: reports go to the device log, there is no crash server.
package com.bytedance.ttgame.module.crash.api;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CrashService implements ICrashService {
    private static final String TAG = "CrashService";

    @Override
    public void reportCrash(String reason, String category, String traceInfo) {
        Log.e(TAG, "crash: reason=" + reason + " category=" + category + " trace=" + traceInfo);
    }

    @Override
    public void reportCrash(String name, String description, String message, HashMap<String, HashMap<String, String>> customFrames, Map<String, Object> filters) {
        Log.e(TAG, "crash: name=" + name + " description=" + description + " message=" + message
                + " customFrames=" + customFrames + " filters=" + filters);
    }

    /**
     * Params and tags are only logged and not stored, so no later reportCrash line here includes
     * them.
     */
    @Override
    public void addCustomParams(Map<String, String> params) {
        Log.i(TAG, "custom params: " + params);
    }

    @Override
    public void addTags(Map<String, String> tags) {
        Log.i(TAG, "tags: " + tags);
    }
}
