// Stand-in for the vendor SDK's web view custom-call callback.
package com.bytedance.ttgame.module.webview.api;

import org.json.JSONObject;

public interface IExecuteCustomCallback {
    void onExecute(JSONObject message);
}
